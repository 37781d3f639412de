package gr.welbevex.ailab.datacron_project.RDFizer;

import GraphTemplate.Functions.Common;
import GraphTemplate.Functions.RemoteCall;

import gr.welbevex.ailab.datacron_project.Connectors.Connector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills a graph template with the records of a connector and writes one line of Turtle a record.
 * The template is compiled once into terms: IRIs, string literals (with an optional @lang or
 * ^^type), variables ?name bound by position to the values of a record, calls name(arg, ...) of
 * Common's public static String methods, calls remote:name(arg, ...) of the RemoteCall registered
 * in Common under that name, the punctuation ; , . [ ] and any other word as written.
 */
public class RDFizer extends Thread {

	/** The output file of run(); by default the thread's name with ".ttl". */
	public String toFile;

	private final String[] vars;
	private final List<Term> terms = new ArrayList<Term>();
	private Connector connector;

	/** A compiled piece of the template. */
	private interface Term {
		String eval(String[] values);
	}

	public RDFizer(String name, String[] vars, String template) {
		super(name);
		this.vars = vars;
		this.toFile = name + ".ttl";
		new Compiler(template).compile();
	}

	public RDFizer(String name, String[] vars, File template) {
		this(name, vars, read(template));
	}

	private static String read(File template) {
		try {
			return new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read template " + template + ": " + e.getMessage(), e);
		}
	}

	public void setConnector(Connector c) {
		connector = c;
	}

	/**
	 * One string per compiled term, the record's values in place of the variables and calls.
	 */
	public String[] process(String[] values) {
		String[] result = new String[terms.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = terms.get(i).eval(values);
		}
		return result;
	}

	/** The terms joined by single spaces. */
	public String toString(String[] terms) {
		return String.join(" ", terms);
	}

	@Override
	public void run() {
		int written = 0;
		int record = 0;
		try (BufferedWriter out = Files.newBufferedWriter(new File(toFile).toPath(), StandardCharsets.UTF_8)) {
			connector.Open();
			while (connector.hasNext()) {
				record++;
				try {
					String[] values = connector.Next();
					if (values == null || values.length == 0)
						continue;
					out.write(toString(process(values)));
					out.newLine();
					out.flush();
					written++;
				} catch (Exception e) {
					System.err.println(getName() + ": record " + record + " failed: " + e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			connector.Close();
		}
		System.out.println(getName() + ": " + written + " records written to " + toFile);
	}

	/** Turns the template text into terms. */
	private class Compiler {
		private final String text;
		private int pos = 0;

		Compiler(String text) {
			this.text = text;
		}

		void compile() {
			while (true) {
				skipSpace();
				if (pos >= text.length())
					return;
				char c = text.charAt(pos);
				if (c == ';' || c == ',' || c == '.' || c == '[' || c == ']') {
					pos++;
					terms.add(constant(String.valueOf(c)));
				} else if (c == '<') {
					terms.add(constant(iri()));
				} else if (c == '"') {
					terms.add(constant(literal()));
				} else if (c == '?') {
					terms.add(variable());
				} else {
					word();
				}
			}
		}

		private void skipSpace() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
				pos++;
		}

		private String iri() {
			int end = text.indexOf('>', pos);
			if (end < 0)
				throw new IllegalArgumentException("unclosed < at " + pos);
			String iri = text.substring(pos, end + 1);
			pos = end + 1;
			return iri;
		}

		private String quoted() {
			int start = pos++;
			while (pos < text.length() && text.charAt(pos) != '"') {
				if (text.charAt(pos) == '\\')
					pos++;
				pos++;
			}
			if (pos >= text.length())
				throw new IllegalArgumentException("unclosed \" at " + start);
			pos++;
			return text.substring(start, pos);
		}

		/** A string literal with its optional @lang or ^^type tail. */
		private String literal() {
			String literal = quoted();
			if (text.startsWith("^^<", pos)) {
				pos += 2;
				return literal + "^^" + iri();
			}
			if (text.startsWith("^^", pos) || text.startsWith("@", pos)) {
				int start = pos;
				pos += text.charAt(pos) == '@' ? 1 : 2;
				return literal + text.substring(start, wordEnd());
			}
			return literal;
		}

		/** The end of a word: whitespace, ( ) ; , [ ] or a '.' that ends it. */
		private int wordEnd() {
			while (pos < text.length()) {
				char c = text.charAt(pos);
				if (Character.isWhitespace(c) || "();,[]".indexOf(c) >= 0)
					break;
				if (c == '.' && (pos + 1 >= text.length() || !isWordChar(text.charAt(pos + 1))))
					break;
				pos++;
			}
			return pos;
		}

		private boolean isWordChar(char c) {
			return !Character.isWhitespace(c) && "();,.[]\"".indexOf(c) < 0;
		}

		private Term variable() {
			int start = pos++;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
				pos++;
			String name = text.substring(start, pos);
			int index = Arrays.asList(vars).indexOf(name);
			if (index < 0)
				throw new IllegalArgumentException("variable " + name + " is not in " + Arrays.toString(vars));
			return values -> values[index];
		}

		private void word() {
			int start = pos;
			int end = wordEnd();
			if (end < text.length() && text.charAt(end) == '(') {
				terms.add(call(text.substring(start, end)));
			} else if (end == start) {
				throw new IllegalArgumentException("unexpected " + text.charAt(pos) + " at " + pos);
			} else {
				terms.add(constant(text.substring(start, end)));
			}
		}

		/** A call name(arg, ...), pos at its "(". */
		private Term call(String name) {
			int open = pos++;
			List<Term> args = new ArrayList<Term>();
			while (true) {
				skipSpace();
				if (pos >= text.length())
					throw new IllegalArgumentException("unclosed ( of " + name + " at " + open);
				char c = text.charAt(pos);
				if (c == ')' && args.isEmpty()) {
					pos++;
					break;
				}
				if (c == '?') {
					args.add(variable());
				} else if (c == '"') {
					String value = unescape(quoted());
					args.add(constant(value));
				} else {
					int start = pos;
					int end = wordEnd();
					if (end == start || end >= text.length() || text.charAt(end) != '(')
						throw new IllegalArgumentException("bad argument of " + name + " at " + start);
					args.add(call(text.substring(start, end)));
				}
				skipSpace();
				if (pos >= text.length() || ",)".indexOf(text.charAt(pos)) < 0)
					throw new IllegalArgumentException("unclosed ( of " + name + " at " + open);
				if (text.charAt(pos) == ')') {
					pos++;
					break;
				}
				pos++;
			}
			Term[] terms = args.toArray(new Term[args.size()]);
			return name.startsWith("remote:") ? remote(name.substring(7), terms) : function(name, terms);
		}

		private String unescape(String quoted) {
			return quoted.substring(1, quoted.length() - 1).replaceAll("\\\\(.)", "$1");
		}
	}

	private static Term constant(String value) {
		return values -> value;
	}

	/** A call of the remote call registered under that name, looked up at process time. */
	private static Term remote(String name, Term[] args) {
		return values -> {
			RemoteCall call = Common.getRemoteCallRegistry().get(name);
			if (call == null)
				throw new IllegalStateException("remote call " + name + " is not registered");
			String[] actual = new String[args.length];
			for (int i = 0; i < args.length; i++)
				actual[i] = args[i].eval(values);
			return call.call(actual);
		};
	}

	/** A call of Common's public static method of that name taking args.length Strings. */
	private static Term function(String name, Term[] args) {
		Method method = null;
		for (Method m : Common.class.getMethods()) {
			if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
					&& m.getParameterCount() == args.length
					&& Arrays.stream(m.getParameterTypes()).allMatch(t -> t == String.class)) {
				method = m;
			}
		}
		if (method == null)
			throw new IllegalArgumentException("no function " + name + " with " + args.length + " String arguments");
		Method target = method;
		return values -> {
			Object[] actual = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				actual[i] = args[i].eval(values);
			try {
				return String.valueOf(target.invoke(null, actual));
			} catch (InvocationTargetException e) {
				throw new RuntimeException(name + ": " + e.getCause(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		};
	}
}
