/*
 * Turns stored image and audio paths into addresses on the static server from UrlsProvider, mostly
 * by keeping only the file name and prefixing the server url.
 */
package org.nordatra.app.utils;

import org.nordatra.app.events.EventRouter;
import org.nordatra.urls.domain.UrlsProvider;
import org.koin.java.KoinJavaComponent;

public class StaticServerResource {

	private static UrlsProvider urlsProvider = (UrlsProvider) KoinJavaComponent.get(UrlsProvider.class);

	public static String convertImageUrl(String url){
		if (url == null) return null;
		// Values that EventRouter.isUrl accepts are returned untouched; others keep their last
		// path segment, so "img/a/b.png" becomes the server url plus "b.png".
		if (!EventRouter.isUrl(url)){
			if (url.contains("/")){
				String[] parts = url.split("/");
				String filename = parts[parts.length-1];
				url = filename;
			}
			return urlsProvider.getStaticServerUrl()+url;
		}
		return url;
	}

	public static String convertImageUrlFromWatch(String url){
		if (url.contains("/")){
			String[] parts = url.split("/");
			String filename = parts[parts.length-1];
			url = filename;
		}

		return urlsProvider.getStaticServerUrl()+url;
	}

	public static String getChatAudioMessageUrl(String url){
		// Unlike the other methods, this one keeps the whole path after the prefix.
		return urlsProvider.getStaticServerUrl()+url;
	}

	public static String getListeningAudioMessageUrl(String url){
		if (url.contains("/")){
			String[] parts = url.split("/");
			String filename = parts[parts.length-1];
			url = filename;
		}

		return urlsProvider.getStaticServerUrl()+url;
	}

}
