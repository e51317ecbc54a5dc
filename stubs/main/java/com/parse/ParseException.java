// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
package com.parse;

/**
 * No error code or message, unlike the real ParseException.
 */
public class ParseException extends Exception {
}
