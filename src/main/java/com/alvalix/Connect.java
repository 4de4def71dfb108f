/*
 * Sends a question text to a remote HTTP endpoint and returns the reply body or a string error
 * code. The question first passes through coding, which reads regex patterns line by line from a
 * file named "regex" in the working directory and replaces every match with a numbered
 * placeholder. ConnectWeb then URL-encodes the rewritten text into a GET query.
 */
package com.alvalix;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class Connect {
	public static String ConnectWeb(String domainName,String question,String charset){
		try {
			// If the regex file cannot be read, the exception is printed and the question is sent
			// unchanged.
			question = coding(question);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String result = null;
		CloseableHttpClient httpClient = HttpClients.createDefault();
		RequestConfig requestConfig = RequestConfig.custom()
			    .setSocketTimeout(60000).setConnectTimeout(60000).build();
		try {
			// The query text is always URL-encoded as UTF-8, while charset only decodes the reply.
			HttpGet httpget=new HttpGet(domainName+"//Demo/exam?txt="+URLEncoder.encode(question, "UTF-8"));
			httpget.setConfig(requestConfig);
		
			 HttpResponse response=httpClient.execute(httpget);
			 int statusCode = response.getStatusLine().getStatusCode();//获取请求状态码
			 if(statusCode==HttpStatus.SC_OK){
			 HttpEntity entity=response.getEntity();
			 if(entity!=null){
				 result = EntityUtils.toString(entity,charset);
			 }
			 }
		} catch (Exception e) {
			// Any failure to build or run the request, including a 60-second timeout, yields
			// "-1004".
			return "-1004";
		} finally{
			try {
				httpClient.close();
			} catch (IOException e) {
				
			}
		}
		// A non-200 status or an empty entity leaves result null, reported as "-1001".
		if(result==null){
			return "-1001";
		}
		else{
		return result;}
	}
	
	public static String cod(String xml, String regex,String rep){
		
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(xml);
		if(m.find()){
			// replaceAll resets the matcher, so the first match found is replaced too.
			return m.replaceAll(rep);
		}
		else{
			return xml;
		}

	}
	// Each line of the "regex" file is a pattern; matches are replaced by numbered placeholders @fhbm01, @fhbm02, ...
	public static String coding(String xml) throws IOException{
		String s; 
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("regex"), "UTF-8"));
		try {
			int i = 1;
			// The third line in the file gives @fhbm03, and numbers past 99 grow to three digits.
			DecimalFormat num = new DecimalFormat("00");
			while((s=br.readLine())!=null){
				xml = cod(xml, s, "@fhbm"+num.format(i++));
			}
		} finally {
			br.close();
		}
		return xml;
	}
	
	
	
	public static void main(String[] arg) throws IOException{
		String question = "<question id=\"111\" type=\"BQ\"><stem>\u82e5\u6570\u5217{an}\u7684\u524dn\u9879\u548c\u4e3aSn<$2/3an+1/3$\uff0c\u5219\u6570\u5217{an}\u7684\u901a\u9879\u516c\u5f0f\u662fan\uff1d______.</stem></question>";
		// Without an argument, the built-in host is used.
		System.out.println(ConnectWeb(arg.length > 0 ? arg[0] : "http://10.141.201.7",question,"UTF-8"));
	}


}
