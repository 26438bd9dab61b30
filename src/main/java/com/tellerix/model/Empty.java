package com.tellerix.model;

/**
 * The response of a report.
 */
public class Empty {
}
