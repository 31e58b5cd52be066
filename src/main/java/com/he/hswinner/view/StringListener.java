/*
 * Callback interface that hands a single string result to its implementer.
 */
package com.he.hswinner.view;

public interface StringListener {
  public abstract void onResult(String value);
}
