/*
 * Serializable, mutable pair of a float score and a time string, with getters, setters and a
 * toString.
 */
package com.js.shiance.app.mycenter.integral.bean;

import java.io.Serializable;

/**
 * A dated score; time is "yyyy-MM-dd..." from the server, then the month number.
 */
public class Integral implements Serializable {

	private static final long serialVersionUID = 1L;
	private float score;
	/**
	 * Holds two formats over its life, so a reader must know which stage the value is in before
	 * parsing it.
	 */
	private String time;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "Integral [score=" + score + ", time=" + time + "]";
	}
}
