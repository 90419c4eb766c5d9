package net.welnetix.PizzeriaDenylo.util;

public class Debug {
	public static void LogError(Exception ex) { }
}
