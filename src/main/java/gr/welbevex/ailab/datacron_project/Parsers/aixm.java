package gr.welbevex.ailab.datacron_project.Parsers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Helpers for AIXM (XML) files. A path is a "/"-separated list of element names matched by local
 * name (prefixes are ignored); a last step "@x" names an attribute. A record path starts at the
 * document's root element; a field path starts at the record.
 */
public class aixm {

	/** The document of an XML file, namespace aware. */
	public static Document parse(String file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new File(file));
	}

	/** The elements of the document that match a record path. */
	public static List<Element> records(Document doc, String recordPath) {
		String[] steps = steps(recordPath);
		List<Element> result = new ArrayList<Element>();
		Element root = doc.getDocumentElement();
		if (steps.length > 0 && localName(steps[0]).equals(localName(root.getNodeName())))
			collect(root, steps, 1, result, steps.length);
		return result;
	}

	/** The texts (or attribute values) that a field path reaches from an element. */
	public static List<String> values(Element record, String path) {
		String[] steps = steps(path);
		List<String> result = new ArrayList<String>();
		boolean attribute = steps.length > 0 && steps[steps.length - 1].startsWith("@");
		List<Element> elements = new ArrayList<Element>();
		collect(record, steps, 0, elements, attribute ? steps.length - 1 : steps.length);
		for (Element e : elements) {
			if (!attribute) {
				result.add(e.getTextContent().trim());
				continue;
			}
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				if (localName(attributes.item(i).getNodeName()).equals(localName(steps[steps.length - 1].substring(1))))
					result.add(attributes.item(i).getNodeValue().trim());
			}
		}
		return result;
	}

	/** For each record, the first value of keyPath mapped to the first value of valuePath. */
	public static HashMap<String, String> createMap(String file, String recordPath, String keyPath, String valuePath) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			for (Element record : records(parse(file), recordPath)) {
				List<String> keys = values(record, keyPath), values = values(record, valuePath);
				if (!keys.isEmpty() && !values.isEmpty())
					map.put(keys.get(0), values.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** The distinct values that valuePath reaches from the records. */
	public static Set<String> getDistinctValues(String file, String recordPath, String valuePath) {
		Set<String> distinct = new LinkedHashSet<String>();
		try {
			for (Element record : records(parse(file), recordPath))
				distinct.addAll(values(record, valuePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return distinct;
	}

	/** Writes each distinct element path of the document once, in document order, a line each. */
	public static void exportStructure(Document doc, String outFile) throws IOException {
		Set<String> paths = new LinkedHashSet<String>();
		paths(doc.getDocumentElement(), "", paths);
		try (FileWriter out = new FileWriter(outFile)) {
			for (String p : paths)
				out.write(p + "\n");
		}
	}

	private static void paths(Element e, String parent, Set<String> paths) {
		String path = parent + "/" + e.getNodeName();
		paths.add(path);
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element)
				paths((Element) child, path, paths);
		}
	}

	private static void collect(Element e, String[] steps, int step, List<Element> result, int end) {
		if (step == end) {
			result.add(e);
			return;
		}
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && localName(child.getNodeName()).equals(localName(steps[step])))
				collect((Element) child, steps, step + 1, result, end);
		}
	}

	private static String[] steps(String path) {
		return path.replaceAll("^/+", "").split("/");
	}

	private static String localName(String name) {
		return name.substring(name.indexOf(':') + 1);
	}
}
