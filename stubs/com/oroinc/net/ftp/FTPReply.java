/*
 * Stand-in for ORO NetComponents' FTPReply (com.oroinc.net.ftp), which is not on Maven Central.
 * It hands on to commons-net's FTPReply.
 */
package com.oroinc.net.ftp;

public class FTPReply {
	public static boolean isPositiveCompletion(int reply) {
		return org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply);
	}
}
