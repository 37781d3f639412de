package gr.welbevex.ailab.datacron_project.Parsers;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a flight-plan XML file: each field of FlightPlanObject is the text of the first element
 * with that local name (the texts of its child elements separated, whitespace runs made one space), eetsToLocations the texts of all such
 * elements joined by ",", and "" when there is none. A file that can't be read gives null.
 */
public class FlightPlanXmlParser {
	private final String file;

	public FlightPlanXmlParser(String file) {
		this.file = file;
	}

	public FlightPlanObject parseFlightPlanXml() {
		try {
			Document doc = aixm.parse(file);
			FlightPlanObject plan = new FlightPlanObject();
			for (int f = 0; f < FlightPlanObject.FIELDS.length; f++) {
				NodeList nodes = doc.getElementsByTagNameNS("*", FlightPlanObject.FIELDS[f]);
				int n = f == FlightPlanObject.FIELDS.length - 1 ? nodes.getLength() : Math.min(1, nodes.getLength());
				StringBuilder value = new StringBuilder();
				for (int i = 0; i < n; i++)
					value.append(i == 0 ? "" : ",").append(text(nodes.item(i)).trim().replaceAll("\\s+", " "));
				plan.values[f] = value.toString();
			}
			return plan;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of a node, the texts of its child elements separated by spaces. */
	private static String text(Node node) {
		if (node.getNodeType() != Node.ELEMENT_NODE)
			return node.getTextContent();
		StringBuilder text = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			text.append(child.getNodeType() == Node.ELEMENT_NODE ? " " + text(child) + " " : text(child));
		return text.toString();
	}
}
