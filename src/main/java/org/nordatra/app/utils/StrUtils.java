/*
 * String helpers that join values with a separator and build random alphanumeric strings from
 * SecureRandom.
 */
package org.nordatra.app.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class StrUtils {

	public static String implode(String glue, int[] pieces){
		List<Integer> array = new ArrayList<Integer>();
		for(int i : pieces)
			array.add(i);
		return implode(glue, array);
	}
	
	public static String implode(String glue, char[] pieces){
		List<Character> array = new ArrayList<Character>();
		for(char i : pieces)
			array.add(i);
		return implode(glue, array);
	}
	
	public static <T extends Iterable> String implode(String glue, T pieces) {
		StringBuilder builder = new StringBuilder();
		for (Object object: pieces){
			builder.append(object).append(glue);
		}
		// Each piece is followed by glue, so the last glue is cut off: "," over 1,2,3 gives
		// "1,2,3", and empty input gives "".
		if (builder.length() > 0)
			builder.delete(builder.length() - glue.length(), builder.length());
		return builder.toString();
	}

	public static String getRandomString(int size){
		return getRandomString(size, 2);
	}
	
	/**
	 * mod picks the character class for each position: r 0 gives a digit, 1 a lowercase letter,
	 * and 2 or more an uppercase letter, so mod 2 never yields uppercase. mod must be positive,
	 * because nextInt rejects zero or less.
	 */
	public static String getRandomString(int size, int mod) {
		SecureRandom rand = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<size; i++){
			int r = rand.nextInt(mod);
			char ch = 0;
			if (r == 0){
				ch = (char)('0'+rand.nextInt(10));
			}else if (r == 1){
				ch = (char)('a'+rand.nextInt(26));
			}else{
				ch = (char)('A'+rand.nextInt(26));
			}
			builder.append(ch);
		}
		return builder.toString();
	}
	
}
