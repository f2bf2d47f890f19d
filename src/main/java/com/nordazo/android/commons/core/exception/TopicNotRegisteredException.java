/*
 * Unchecked exception for an unknown topic. Each getMessage call builds the message afresh by
 * putting the stored topic name into the template.
 */
package com.nordazo.android.commons.core.exception;

public class TopicNotRegisteredException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private static final String MESSAGE = "The topic ${aTopic} is unknown or has not been registered yet.";
	
	private String topicName;
	
	public TopicNotRegisteredException(String topicName) {
		super();
		this.topicName = topicName;
	}

	@Override
	public String getMessage() {
		return MESSAGE.replace("${aTopic}", topicName);
	}

	
}
