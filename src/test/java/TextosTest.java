/*
 * Collects every key the code reads and asserts that each of the es, en and va properties files
 * defines all of them. The keys are the string literals passed to i18n("...") in the main sources,
 * plus the names held in the Carta and Conti arrays and Conti.mesUltVer.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

// Cada clave que lee el código está en los tres idiomas del ResourceBundle "conti".
class TextosTest {

	@Test
	void cadaClaveEstaEnLosTresIdiomas() throws Exception {
		Set<String> claves = new TreeSet<>();
		// Only a literal argument matches: for example, i18n( "iSi" ) yields iSi, while a key
		// passed in a variable is not found.
		Pattern p = Pattern.compile("i18n\\(\\s*\"([^\"]+)\"\\s*\\)");
		// Files.list reads only the top level of src/main/java, not its subfolders.
		try (Stream<Path> fuentes = Files.list(Path.of("src/main/java"))) {
			for (Path f : (Iterable<Path>) fuentes::iterator) {
				Matcher m = p.matcher(Files.readString(f));
				while (m.find())
					claves.add(m.group(1));
			}
		}
		for (String[] arreglo : new String[][] { Carta.nombresPalos, Carta.nombresValores, Conti.juegos, Conti.juegosL, Conti.fase })
			claves.addAll(List.of(arreglo));
		claves.add(Conti.mesUltVer);
		for (String idioma : new String[] { "es", "en", "va" }) {
			Properties textos = new Properties();
			try (InputStream in = TextosTest.class.getResourceAsStream("/conti_" + idioma + ".properties")) {
				textos.load(new java.io.InputStreamReader(in, "UTF-8"));
			}
			List<String> faltan = new ArrayList<>(claves);
			faltan.removeAll(textos.stringPropertyNames());
			// Comparing against an empty list makes a failure print the missing keys, labelled
			// with the language.
			assertEquals(List.of(), faltan, idioma);
		}
	}
}
