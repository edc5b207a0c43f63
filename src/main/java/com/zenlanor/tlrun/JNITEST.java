/*
 * Methods that return fixed results (nothing, zero and a constant string), with no state of their
 * own.
 */
package com.zenlanor.tlrun;

public class JNITEST {
	public void voidTest() {
	}

	public int intTest() {
		return 0;
	}

	public String stringTest()
	{
		return "javastring";
	}
}
