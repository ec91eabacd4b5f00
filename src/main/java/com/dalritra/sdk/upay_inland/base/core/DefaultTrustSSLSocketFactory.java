/*
 * An Apache HttpClient SSL socket factory whose sockets come from its own TLS context. That
 * context trusts the certificates accepted by the platform's default trust store. The KeyStore
 * passed in reaches only the base class. Both socket-creating overrides use the context built in
 * the constructor, and the layered one also checks the host name.
 */
package com.dalritra.sdk.upay_inland.base.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class DefaultTrustSSLSocketFactory extends SSLSocketFactory{  
	
	/**
	 * Created during field initialisation, before the constructor body runs; it is usable only
	 * after the init call at the end of the constructor.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");  
	
	public DefaultTrustSSLSocketFactory(KeyStore truststore)   
			throws NoSuchAlgorithmException, KeyManagementException,  KeyStoreException, UnrecoverableKeyException {  
		super(truststore);  
		
		// Certificates are checked against the platform's default trust store
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default certificate store.
		tmf.init((KeyStore) null);
		// Takes the first trust manager and assumes it is an X509TrustManager; any other type
		// throws ClassCastException from the constructor.
		final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
		
		// A thin wrapper: all three methods hand straight to the default trust manager, so its
		// accept and reject decisions apply unchanged.
		TrustManager tm = new X509TrustManager(){  
			@Override
			public final void checkClientTrusted(X509Certificate[] chain, String authType)   
					throws CertificateException {  
				defaultTrustManager.checkClientTrusted(chain, authType);
			}  
			@Override
			public final void checkServerTrusted(X509Certificate[] chain,   
					String authType) throws CertificateException {  
				defaultTrustManager.checkServerTrusted(chain, authType);
			}  
			@Override
			public final X509Certificate[] getAcceptedIssuers() {  
				return defaultTrustManager.getAcceptedIssuers();  
			}  
		};  
		
		// Null key managers mean no client certificate is offered; a null SecureRandom selects the
		// default source.
		sslContext.init(null, new TrustManager[] {tm}, null);  
	}  
	
	
	@Override  
	public final Socket createSocket(Socket socket, String host, int port,   
			boolean autoClose) throws IOException, UnknownHostException {  
		// Layers TLS over an existing connected socket. With autoClose true, closing the TLS
		// socket also closes the underlying one. The certificate must name the host, as the base
		// class checks it.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(  
				socket, host, port, autoClose);  
		// On a name mismatch verify throws, so the socket is never returned to the caller.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}  
	
	
	@Override  
	public final Socket createSocket() throws IOException {  
		// Returns an unconnected socket from the same TLS context, so sockets connected later
		// follow the same trust rules.
		return sslContext.getSocketFactory().createSocket();  
	}  
}
