/*
 * Final class that declares no fields, methods or constructors.
 */
package com.he.hswinner;

public final class AppConstants {
}
