package gr.welbevex.ailab.datacron_project.Connectors;

import java.io.File;

import ucar.ma2.Array;
import ucar.ma2.ArrayFloat;
import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * Writes small netCDF-3 weather grids with the variables the weather connectors read. The cell of
 * lat index i and lon index j holds base + 10 * i + j, with base 280 (K) for the temperature, 270
 * (K) for the dew point and 100000 for the pressure; the wind is U 3, V 4 everywhere.
 */
public class Grids {

	public static File write(File file, int hoursSince2016, int lats, int lons) throws Exception {
		NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, file.getPath());
		w.addDimension(null, "time", 1);
		w.addDimension(null, "height_above_ground3", 1);
		w.addDimension(null, "height_above_ground4", 1);
		w.addDimension(null, "lat", lats);
		w.addDimension(null, "lon", lons);
		Variable time = w.addVariable(null, "time", DataType.FLOAT, "time");
		w.addVariableAttribute(time, new Attribute("units", "Hour since 2016-01-01T00:00:00Z"));
		Variable h3 = w.addVariable(null, "height_above_ground3", DataType.FLOAT, "height_above_ground3");
		Variable h4 = w.addVariable(null, "height_above_ground4", DataType.FLOAT, "height_above_ground4");
		String[][] metrics = { { "Temperature_height_above_ground", "4", "280" }, { "Dewpoint_temperature_height_above_ground", "4", "270" },
				{ "Pressure_height_above_ground", "4", "100000" }, { "u-component_of_wind_height_above_ground", "3", "3" },
				{ "v-component_of_wind_height_above_ground", "3", "4" } };
		Variable[] vars = new Variable[metrics.length];
		for (int m = 0; m < metrics.length; m++)
			vars[m] = w.addVariable(null, metrics[m][0], DataType.FLOAT, "time height_above_ground" + metrics[m][1] + " lat lon");
		w.create();
		w.write(time, Array.factory(new float[] { hoursSince2016 }));
		w.write(h3, Array.factory(new float[] { 10 }));
		w.write(h4, Array.factory(new float[] { 2 }));
		for (int m = 0; m < metrics.length; m++) {
			boolean wind = m > 2;
			float base = Float.parseFloat(metrics[m][2]);
			ArrayFloat.D4 values = new ArrayFloat.D4(1, 1, lats, lons);
			for (int i = 0; i < lats; i++)
				for (int j = 0; j < lons; j++)
					values.set(0, 0, i, j, wind ? base : base + 10 * i + j);
			w.write(vars[m], values);
		}
		w.close();
		return file;
	}
}
