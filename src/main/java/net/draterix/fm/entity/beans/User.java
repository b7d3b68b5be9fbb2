/*
 * The stored user. Its id is assigned by the database on insert, and passwordHash holds the hex
 * hash that Main compares against the hash of the typed password.
 */
package net.draterix.fm.entity.beans;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * USER is reserved in HSQLDB, hence the table name.
 */
@Entity
@Table(name = "FM_USER")
public class User {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	private String userName;

	private String passwordHash;

	public long getId() {
		return id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}
}
