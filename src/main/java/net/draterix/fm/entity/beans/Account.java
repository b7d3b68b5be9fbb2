/*
 * A persistent account row mapped by field access. It offers only getters, so instances come from
 * FManEntityManager queries, or from rows the tests insert directly.
 */
package net.draterix.fm.entity.beans;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * An account of one user; accounts sort by name.
 */
@Entity
public class Account implements Comparable<Account> {

	/**
	 * Values stored in accountType. GetNetWorthAction adds balances of type 1 to assets and type 2
	 * to liabilities, and it skips accounts with any other value.
	 */
	public static final int ASSET = 1;
	public static final int LIABILITY = 2;

	/**
	 * IDENTITY lets the database assign the id on insert, so the field stays 0 on an unsaved
	 * instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private long userId;

	private String accountName;

	private int accountType;

	private Date startDate;

	private double startingBalance;

	private double currentBalance;

	private double highBalance;

	/** Null when the account has no high balance yet. */
	private Date highBalanceDate;

	public long getId() {
		return id;
	}

	public String getAccountName() {
		return accountName;
	}

	public int getAccountType() {
		return accountType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public double getStartingBalance() {
		return startingBalance;
	}

	public double getCurrentBalance() {
		return currentBalance;
	}

	public double getHighBalance() {
		return highBalance;
	}

	public Date getHighBalanceDate() {
		return highBalanceDate;
	}

	/**
	 * Compares names case-sensitively; the tests' accounts sort as Card, Checking, Savings. A null
	 * name on either side throws NullPointerException.
	 */
	public int compareTo(Account other) {
		return accountName.compareTo(other.accountName);
	}
}
