package org.talrera.school.course;

import java.io.Serializable;
import java.util.Date;

/**
 * One assignment, due on dueDate, for the course whose internal_id is courseId. It travels as an
 * Intent extra and is stored with Java serialization.
 */
public class Assignment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String internal_id;
	private String courseId;
	private String assignmentName;
	private String assignmentDescription;
	private Date dueDate;

	public String getInternal_id() {
		return internal_id;
	}
	public void setInternal_id(String internal_id) {
		this.internal_id = internal_id;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getAssignmentName() {
		return assignmentName;
	}
	public void setAssignmentName(String assignmentName) {
		this.assignmentName = assignmentName;
	}
	public String getAssignmentDescription() {
		return assignmentDescription;
	}
	public void setAssignmentDescription(String assignmentDescription) {
		this.assignmentDescription = assignmentDescription;
	}
	public Date getDueDate() {
		return dueDate;
	}
	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}
}
