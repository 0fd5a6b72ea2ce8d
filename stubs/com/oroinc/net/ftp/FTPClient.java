/*
 * Stand-in for ORO NetComponents' FTP client (com.oroinc.net.ftp), which is not on Maven Central.
 * It hands on to commons-net's FTPClient, which does the work.
 */
package com.oroinc.net.ftp;

public class FTPClient extends org.apache.commons.net.ftp.FTPClient {
}
