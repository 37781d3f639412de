/*
 * Reuses the shapefile iteration it inherits, but maps each feature to an area URI built from FID,
 * plus the F_SUBAREA value.
 */
package gr.welbevex.ailab.datacron_project.Connectors;

import GraphTemplate.Functions.Common;

import org.opengis.feature.Feature;

public class FAOConnector extends NaturaConnector {
	
	@Override
	public String[] Next() {
		Feature f = iterator.next();
		// The counter rises even when extraction below fails.
		cntr++;
		try {
			
			String geom		= f.getProperties("F_SUBAREA").iterator().next().getValue().toString();
			String name		= f.getProperties("FID").iterator().next().getValue().toString();
			// The bounding box slot repeats the subarea value rather than a computed envelope.
			String mbr_wkt 	= geom;
			String fao_URI	= Common.makeFao_uri(name);
			
			String[] ret_args = {fao_URI, geom, mbr_wkt};
			return ret_args;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// When extraction fails, an empty array is returned.
		return (new String[]{}); 		
	}

	@Override
	public String getType() {
		return "FAOConnector";
	}
	
}
