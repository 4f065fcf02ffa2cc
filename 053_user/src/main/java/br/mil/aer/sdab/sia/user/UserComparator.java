/*
 * Singleton comparator that orders users by their saram string.
 */
package br.mil.aer.sdab.sia.user;

import java.util.Comparator;

public class UserComparator implements Comparator<User> {

	public static final UserComparator COMPARATOR = new UserComparator();

	private UserComparator() {
	}

	@Override
	public int compare(User user1, User user2) {
		String saram1 = user1.getSaram();
		String saram2 = user2.getSaram();

		// Plain String order is lexicographic, so "10" sorts before "9"; a null saram throws
		// NullPointerException.
		return saram1.compareTo(saram2);
	}

}
