import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

// Trabajo 1: el fichero de la clave nombra un servidor que no existe y el logo remoto no es una
// imagen.
class ServidorDesconocidoTest extends Prueba {

	@Test
	void avisaSiElServidorNoExiste() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(8765), 0);
		http.createContext("/", t -> {
			t.sendResponseHeaders(200, 0);
			try (OutputStream o = t.getResponseBody()) {
				if (!t.getRequestMethod().equals("HEAD"))
					o.write("noexiste.invalid\n".getBytes());
			}
		});
		http.start();
		arrancarCliente();
		esperar(() -> FormLogin.mensaje1.getText().equals(f.i18n("e3a")));
	}
}
