/*
 * Holds a course's details as eleven String fields, each read and written only through its own
 * getter and setter, with no checks, so any field stays null until it is set. Values such as
 * credits, room and phone are kept as text and never parsed here.
 */
package org.talrera.school.course;

import java.io.Serializable;

/**
 * One course of the student's. It travels as an Intent extra and is stored with Java
 * serialization. internal_id is the row id that SchoolDatabaseHandler gives it.
 */
public class Course implements Serializable {
	/**
	 * Fixed at 1 so that serialized courses keep reading back while the class stays compatible;
	 * changing it makes Java serialization reject data written under the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, and null on a course that has not been stored yet.
	 */
	private String internal_id;
	private String name;
	private String teacher;
	private String roomNumber;
	private String officeNumber;
	private String phoneNumber;
	private String officeHours;
	/**
	 * Credits are text, so whatever is given is kept as it is; nothing here checks that it is a
	 * number.
	 */
	private String credits;
	private String email;
	/**
	 * Day and start time are free text; nothing in this class ties them to a fixed set of values.
	 */
	private String day;
	private String startTime;

	public String getInternal_id() {
		return internal_id;
	}
	public void setInternal_id(String internal_id) {
		this.internal_id = internal_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getRoomNumber() {
		return roomNumber;
	}
	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
	public String getOfficeNumber() {
		return officeNumber;
	}
	public void setOfficeNumber(String officeNumber) {
		this.officeNumber = officeNumber;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getOfficeHours() {
		return officeHours;
	}
	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}
	public String getCredits() {
		return credits;
	}
	public void setCredits(String credits) {
		this.credits = credits;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
