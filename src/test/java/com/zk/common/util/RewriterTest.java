/*
 * Checks that Rewriter calls replacement once for each match and inserts the returned text as is,
 * so "$" stays literal; input with no match comes back unchanged.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RewriterTest {

	@Test
	public void replacesEachMatchLiterally() {
		Rewriter doubler = new Rewriter("(\\d+)") {
			public String replacement() {
				return "$" + 2 * Integer.parseInt(group(1)); // '$' is not read as a group reference
			}
		};
		assertEquals("a$2 b$44 c", doubler.rewrite("a1 b22 c"));
		assertEquals("none", doubler.rewrite("none"));
	}
}
