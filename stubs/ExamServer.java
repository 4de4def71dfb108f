// Stand-in for the exam service that Connect.ConnectWeb asks, which can't be had here.
// GET /Demo/exam answers 200 with the txt value as it arrived (decoded), in UTF-8;
// 400 without txt; 404 for any other path. Start: java stubs/ExamServer.java [PORT]
package com.alvalix;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpServer;

public class ExamServer {
	public static HttpServer start(int port) throws IOException{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			String txt = null;
			for(String pair : query == null ? new String[0] : query.split("&")){
				if(pair.startsWith("txt=")){
					txt = URLDecoder.decode(pair.substring(4), "UTF-8");
				}
			}
			if(!ex.getRequestURI().getPath().equals("/Demo/exam")){
				ex.sendResponseHeaders(404, -1);
			}
			else if(txt == null){
				ex.sendResponseHeaders(400, -1);
			}
			else{
				byte[] body = txt.getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			}
			ex.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] arg) throws IOException{
		HttpServer server = start(arg.length > 0 ? Integer.parseInt(arg[0]) : 8080);
		System.out.println("Exam service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
