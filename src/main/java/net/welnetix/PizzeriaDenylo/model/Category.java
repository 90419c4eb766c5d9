/*
 * Immutable holder of a name, an int image and a surname, set by the constructor and only read
 * afterwards.
 */
package net.welnetix.PizzeriaDenylo.model;

public class Category {
	private String name;
	private int image;
	private String surname;

	public Category(String name, int image, String surname) {
		this.name = name;
		this.image = image;
		this.surname = surname;
	}

	public String getName() {
		return name;
	}

	public int getImage() {
		return image;
	}

	public String getSurname() {
		return surname;
	}
}
