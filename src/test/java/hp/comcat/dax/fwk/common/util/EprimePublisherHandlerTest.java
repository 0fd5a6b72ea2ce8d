package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class EprimePublisherHandlerTest {

	@Test
	public void eachPublisherIdHitsItsOwnStopUrl() throws Exception {
		final List hits = new ArrayList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/", exchange -> {
			hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			byte[] body = "stopped".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			EprimePublisherHandler handler = new EprimePublisherHandler();
			handler.killPublisher("iscs");
			handler.killPublisher("PiperLite");
			EprimePublisherHandler.main(new String[0]);
			// The id PiperLite arrives lower-cased in its path, main with no arguments hits the
			// eprime path, and the hits follow the call order.
			assertEquals(Arrays.asList("GET /iscs/stop", "GET /piperlite/stop", "GET /eprime/stop"), hits);
		} finally {
			server.stop(0);
		}
	}
}
