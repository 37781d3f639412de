package gr.welbevex.ailab.datacron_project.Parsers.METAR;

import java.util.ArrayList;
import java.util.List;

/**
 * A decoded METAR or SPECI report, as MetarParser fills it. A value the report does not give is
 * null.
 */
public class Metar {
	String reportString;
	String stationID;
	Integer windDirection, windDirectionMin, windDirectionMax;
	Float windSpeedInMPS;
	Float visibilityInKilometers;
	Integer temperatureInCelsius, dewPointInCelsius;
	Float pressure;
	final List<WeatherCondition> weatherConditions = new ArrayList<WeatherCondition>();
	final ArrayList<SkyCondition> skyConditions = new ArrayList<SkyCondition>();

	public String getReportString() {
		return reportString;
	}

	public String getStationID() {
		return stationID;
	}

	/** The lower bound of a dddVddd group, else the wind direction in degrees. */
	public Integer getWindDirectionMin() {
		return windDirectionMin != null ? windDirectionMin : windDirection;
	}

	/** The upper bound of a dddVddd group, else the wind direction in degrees. */
	public Integer getWindDirectionMax() {
		return windDirectionMax != null ? windDirectionMax : windDirection;
	}

	public Float getWindSpeedInMPS() {
		return windSpeedInMPS;
	}

	public Float getVisibilityInKilometers() {
		return visibilityInKilometers;
	}

	public Integer getTemperatureInCelsius() {
		return temperatureInCelsius;
	}

	public Integer getDewPointInCelsius() {
		return dewPointInCelsius;
	}

	/** The pressure in hPa. */
	public Float getPressure() {
		return pressure;
	}

	public List<WeatherCondition> getWeatherConditions() {
		return weatherConditions;
	}

	public ArrayList<SkyCondition> getSkyConditions() {
		return skyConditions;
	}
}
