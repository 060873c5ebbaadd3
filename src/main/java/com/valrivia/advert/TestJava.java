/*
 * Declares an empty public class with no members.
 */
package com.valrivia.advert;

public class TestJava {
}
