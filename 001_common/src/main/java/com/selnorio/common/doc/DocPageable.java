package com.selnorio.common.doc;

import java.awt.print.Book;

/**
 * The Book that collects the pages of one or more documents into a single print or conversion
 * job.
 */
public class DocPageable extends Book {
}
