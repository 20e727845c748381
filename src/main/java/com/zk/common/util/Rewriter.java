/*
 * Replaces each regex match in a text with a value computed per match: rewrite walks the matches
 * and calls the subclass's replacement, which reads the current match through group.
 */
package com.zk.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Rewriter {
  private Pattern pattern;
  private Matcher matcher;

  public Rewriter(String regex) {
    pattern = Pattern.compile(regex);
  }

  /**
   * Only usable while rewrite runs, because the matcher is set there; before any rewrite it is
   * null.
   */
  public String group(int i) {
    return matcher.group(i);
  }

  public abstract String replacement();

  public String rewrite(CharSequence original) {
    matcher = pattern.matcher(original);
    StringBuffer result = new StringBuffer(original.length());
    while (matcher.find()) {
      // The empty replacement copies the text before the match without any $ or backslash
      // handling, so the computed string is appended literally.
      matcher.appendReplacement(result, "");
      result.append(replacement());
    }
    matcher.appendTail(result);
    return result.toString();
  }

  public static void main(String... args) throws Exception {
    String str = "12 54 1 65 xx yy";
    // Matches xx, which follows "65 " and precedes " yy", so this prints "12 54 1 65 yyyy yy".
    Rewriter tripler = new Rewriter("(?<=\\d{1,2}\\s)([a-z]{2})(?=\\syy)") {
      @Override
      public String replacement() {
        return "yyyy";
      }
    };
    System.out.println(tripler.rewrite(str));

    // Matches only the leading 12 and triples it, printing "36 54 1 65 xx yy".
    System.out.println(new Rewriter("^(\\d{1,2})(?=\\s)") {
      @Override
      public String replacement() {
        int i = Integer.valueOf(group(1));
        return String.valueOf(i * 3);
      }
    }.rewrite(str));
  }
}
