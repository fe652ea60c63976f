/*
 * Application exception extending BaseException, with or without a message.
 */
package app.exceptions;

import errors.BaseException;

public class AppException extends BaseException {
  public AppException() { }
  
  public AppException(String s) {
    super(s);
  }
}
