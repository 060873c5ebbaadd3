/*
 * Builds a TLS SSLContext whose trust managers accept only server certificates that chain to
 * entries of a BKS keystore. The keystore is loaded from the app's raw resource "weldator" and
 * unlocked with KEY_PASS. A missing resource, wrong password or unsupported format ends the call
 * with the declared Exception.
 */
package com.valrivia.advert.adutil;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLCustomSocketFactory {

	private final static String KEY_PASS = "KEYSTORE_PASSWORD";
	private final static String TAG = "SSLCustomSocketFactory";
	
	/**
	 * 用raw资源中的BKS信任库创建SSLContext
	 */
	public static SSLContext getSocketFactory(Context context) throws Exception {
		KeyStore trustStore = KeyStore.getInstance("BKS");

		int rawId = AdvertUtil.getIdByName(context, "raw", "weldator");

		InputStream trustStoreStream = context.getResources().openRawResource(
				rawId);
		trustStore.load(trustStoreStream, KEY_PASS.toCharArray());

		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init(trustStore);

		SSLContext sslContext = SSLContext.getInstance("TLS");

		// Passing null key managers means no client certificate is offered. Only the
		// keystore-backed trust managers decide which servers are accepted.
		sslContext
				.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

		return sslContext;
	}

}
