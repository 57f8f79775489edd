/*
 * Reads the whole body of an Apache HttpClient response into memory and wraps it in a
 * BasicResponse. Chunked bodies are read until the stream ends, and all others are read to exactly
 * the declared content length.
 */
package com.cs.utils.net.operator;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.BasicResponse;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ByteArrayHttpOperator implements IHttpOperator {

	@Override
	public IResponse operateHttpResponse(THttpRequest request, HttpResponse response) throws IOException {

		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		DataInputStream dis = new DataInputStream(is);

		byte[] datas;

		if (entity.isChunked()) {
			// Chunked responses have no known length, so collect the raw bytes until the stream ends
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] byteData = new byte[1024];
			int n;
			while ((n = dis.read(byteData)) != -1) {
				outputStream.write(byteData, 0, n);
			}
			datas = outputStream.toByteArray();
		} else {
			long dataLength = entity.getContentLength();
			// An unknown length (-1) or an empty body returns null rather than a response, so
			// callers must check for null.
			if (dataLength <= 0)
				return null;

			datas = new byte[(int) dataLength];

			// readFully blocks until all dataLength bytes arrive and throws EOFException if the
			// stream ends first.
			dis.readFully(datas);
		}

		return new BasicResponse(1, datas);
	}

}
