/*
 * Produces six-digit random numbers as strings from one shared Random, seeded with the current
 * clock when the class loads.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.Random;

public class RandomNum {

	private static Random randomGenerator = null;  
	private static final int MIN = 100000; 
	private static final int MAX = 999999;
	
	static {
	  	randomGenerator = new Random(System.currentTimeMillis());
	}
	
	public static String nextNumber() {
		return String.valueOf(RandomNum.nextInt(RandomNum.MIN, RandomNum.MAX));
	}
	
	private static int nextInt (int min, int max) {
	      // The double is in [0,1), so the result spans min to max inclusive; e.g. 0.5 gives
	      // 100000 + (int)(900000 * 0.5) = 550000.
	      return( min + (int)( (max - min + 1) * RandomNum.nextDouble()));
	}

	private static double nextDouble () {
	      return( randomGenerator.nextDouble() );
	}
	
}
