/*
 * Keeps HTTP cookies in an in-memory set and mirrors each into the private "SpfCookieStore"
 * preferences, keyed by cookie name, so they outlive the process. The constructor reloads stored
 * cookies and prunes expired ones; addCookie, clearExpired and clear update memory and preferences
 * together. A stored value is a Java-serialized SpfCookie whose bytes are read as ISO-8859-1 text
 * and URL-encoded, and deSerialization undoes those steps in reverse order.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlerel.sortnetwork.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SpfCookieStroe  implements CookieStore {
	
	Context context ;
	/**
	 * CookieIdentityComparator compares name, domain and path, so cookies equal in those count as
	 * one here; preferences are keyed by name alone, so same-named cookies from different domains
	 * share one stored entry and the last write wins.
	 */
	private final TreeSet<Cookie> cookies ;
	
	public SpfCookieStroe (Context context){
		this.context = context; 
		cookies = new TreeSet<Cookie>(new CookieIdentityComparator());
		
		  SharedPreferences  spf = this.context.getSharedPreferences("SpfCookieStore", Context.MODE_PRIVATE);
		  SharedPreferences.Editor edit = spf.edit();
		  // Each value is read as a String; one that is not, or that fails to decode, throws
		  // inside the try, is printed and skipped while the rest still load.
		  Map<String, String> map = (Map<String, String>) spf.getAll();
		  for(Map.Entry<String, String> c : map.entrySet()){
			  try {
				  
				  SpfCookie cookie = deSerialization(c.getValue());
				  // Expired entries are removed from preferences instead of loaded; the single
				  // apply after the loop commits all of those removals.
				  if(cookie.isExpired(new Date()))
				  {
					  edit.remove(cookie.name);
					  continue;
				  }
				  // Only name, value, domain, path and expiry survive a reload; other cookie
				  // attributes take BasicClientCookie defaults.
				  BasicClientCookie temp = new BasicClientCookie(cookie.name,cookie.value);
				  temp.setDomain(cookie.cookieDomain);
				  temp.setPath(cookie.cookiePath);
				  temp.setExpiryDate(cookie.cookieExpiryDate);
				  cookies.add(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		  } 
		  edit.apply();
	}
	private String serialize(SpfCookie cookie) throws IOException{  
		long startTime = System.currentTimeMillis();
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
	    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);  
	    objectOutputStream.writeObject(cookie);  
	    // ISO-8859-1 maps each byte to exactly one char, so getBytes in deSerialization recovers
	    // the same bytes; for example byte 0xE9 becomes char é, which URL encoding writes as
	    // %C3%A9.
	    String serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");          
	    byteArrayOutputStream.close();  
	    objectOutputStream.close();
	    long endTime = System.currentTimeMillis();
	    Logger.d("serial", "序列化耗时为:"+(endTime - startTime));
	    return serStr;  
	}  
	
	private SpfCookie deSerialization(String str) throws IOException, ClassNotFoundException {
		long startTime = System.currentTimeMillis();
		String redStr = URLDecoder.decode(str, "UTF-8");  
	    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));  
	    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);  
	    SpfCookie cookie = (SpfCookie) objectInputStream.readObject();  
	    byteArrayInputStream.close();  
	    objectInputStream.close(); 
	    long endTime = System.currentTimeMillis();
	    Logger.d("serial", "反序列化耗时为:"+(endTime - startTime));
	    return cookie;  
	}  
	
	@Override
	public synchronized void addCookie(Cookie cookie) {
        if (cookie != null) {
            SharedPreferences  spf = this.context.getSharedPreferences("SpfCookieStore", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            // Removing first matters because TreeSet.add ignores an element equal to one already
            // present, which would keep the old value.
            cookies.remove(cookie);
            // An already expired cookie works as a deletion: it is not re-added and its stored
            // entry is removed.
            if (!cookie.isExpired(new Date())) {
                cookies.add(cookie);
                try {
                	SpfCookie temp = new SpfCookie(cookie.getName(),cookie.getValue());
                	temp.cookieDomain = cookie.getDomain();
                	temp.cookiePath = cookie.getPath();
                	temp.cookieExpiryDate = cookie.getExpiryDate();
					// If serialization fails, the cookie stays in memory but is not persisted.
					edit.putString(cookie.getName(), serialize(temp));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }else{
                edit.remove(cookie.getName());
            }
            edit.apply();
        }
	}

	public synchronized void addCookies(Cookie[] cookies) {
        if (cookies != null) {
            for (Cookie cooky : cookies) {
                this.addCookie(cooky);
            }
        }
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		// Returns a copy, so callers can iterate while other threads change the store.
		return new ArrayList<Cookie>(cookies);
	}
	
	@Override
	public synchronized boolean clearExpired(final Date date) {
        // A null date removes nothing and reports false.
        if (date == null) {
            return false;
        }
        boolean removed = false;
	    SharedPreferences  spf = this.context.getSharedPreferences("SpfCookieStore", Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit = spf.edit();
        for (final Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
        	Cookie cookie = it.next();
            if (cookie.isExpired(date)) {
                it.remove();
                edit.remove(cookie.getName());
                removed = true;
            }
        }
        edit.apply();
        return removed;
	}

	@Override
	public synchronized void clear() {
        cookies.clear();
        // Clears every key in the preference file, not only those loaded as cookies.
        this.context.getSharedPreferences("SpfCookieStore", Context.MODE_PRIVATE).edit().clear().apply();
	}


	@Override
    public synchronized String toString() {
        return cookies.toString();
    }

}
