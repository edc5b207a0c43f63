// Stand-in for the game's billing server (BillingAgency): opcodes 90 goods list, 93 token for code, 94 user for token, 95 order verify.
package tlrun.host;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
	private HttpServer server;

	/** Starts on 127.0.0.1 (free port) and sets System property tlrun.server to the URL. */
	public String start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/BillingAgency/s", x -> {
			byte[] out;
			try {
				out = answer(new JSONObject(read(x.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, out.length);
			} catch (Exception e) {
				out = e.toString().getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(500, out.length);
			}
			try (OutputStream o = x.getResponseBody()) {
				o.write(out);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/BillingAgency/s";
		System.setProperty("tlrun.server", url);
		return url;
	}

	public void stop() {
		server.stop(0);
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toString("UTF-8");
	}

	static String answer(JSONObject req) throws Exception {
		JSONObject in = req.optJSONObject("data"), d = new JSONObject();
		if (in == null)
			in = new JSONObject();
		switch (req.getInt("opcode")) {
		case 90:
			String goods = read(GameServer.class.getResourceAsStream("/products.json"));
			d.put("products", new JSONArray(goods.replaceAll("(?m)^//.*$", "")));
			break;
		case 93:
			if (in.optString("code").length() > 0)
				d.put("access_token", AccountUtils.issueToken()).put("expires_in", 36000);
			break;
		case 94:
			String[] u = AccountUtils.userOf(in.optString("access_token"));
			if (u != null)
				d.put("id", u[0]).put("name", u[1]);
			break;
		case 95:
			String order = in.optString("orderId"), goodsId = in.optString("goodsRegisterId");
			d.put("result", goodsId.equals(ContainerActivity.PAID_ORDERS.get(order)) ? "0" : "-1")
					.put("goodsRegisterId", goodsId).put("orderId", order);
			break;
		default:
			throw new IllegalArgumentException("opcode " + req.opt("opcode"));
		}
		return new JSONObject().put("oparray", new JSONArray().put(new JSONObject().put("data", d))).toString();
	}
}
