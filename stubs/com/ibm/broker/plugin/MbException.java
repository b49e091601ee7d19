// Stand-in for the broker's MbException, the exception the nodes declare.
package com.ibm.broker.plugin;

public class MbException extends Exception {
}
