/*
 * Reversibly scrambles a password: it permutes the UTF-8 bytes in an order drawn from
 * java.util.Random seeded with a key, then Base64-encodes the result, and deShuffle decodes and
 * replays the same swaps backwards. The permutation depends only on the byte count and the key, so
 * both directions must use the same key.
 */
package com.lanvebex.bbdenv;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

public class LolEncryptPwd {
  private final static Base64.Encoder enc = Base64.getEncoder();
  private final static Base64.Decoder dec = Base64.getDecoder();

  public static class Shuffle {
    public static String shuffle(final String pwd, final int secretKey) {
      return enc.encodeToString(
              shuffleOrDeshuffle(pwd.getBytes(StandardCharsets.UTF_8), secretKey, false));
    }

    public static String deShuffle(final String pwdBase64, final int secretKey) {
      return new String(shuffleOrDeshuffle(dec.decode(pwdBase64), secretKey, true),
              StandardCharsets.UTF_8);
    }

    private static void doSwap(final byte[] b, final int i, final int j) {
      final byte c = b[i];
      b[i] = b[j];
      b[j] = c;
    }

    /**
     * For i from n-1 down to 1, stores a draw in 0..i at slot (n-1)-i, which is the exchange
     * sequence of a Fisher–Yates shuffle; for n=3, slot 0 holds nextInt(3) and slot 1 holds
     * nextInt(2).
     */
    private static int[] getShuffleExchanges(final int n, final int secretKey) {
      // an empty input needs no exchanges
      final int[] shuffleExchanges = new int[Math.max(n - 1, 0)];
      final Random rnd = new Random(secretKey);

      for (int i = n - 1; i > 0; --i) {
        shuffleExchanges[(n - 1) - i] = rnd.nextInt(i + 1);
      }

      return shuffleExchanges;
    }

    /**
     * Swaps in place on the given array and returns it. Each swap is its own inverse, so replaying
     * the swaps in reverse order restores the input: if the draws were {0,1}, shuffling "abc"
     * swaps positions 2 and 0, then 1 and 1, giving "cba", and deshuffling does 1 and 1, then 2
     * and 0, giving "abc" again.
     */
    private static byte[] shuffleOrDeshuffle(final byte[] b, final int secretKey,
            final boolean deshuffle) {
      final int n = b.length;
      final int shuffleExchanges[] = getShuffleExchanges(n, secretKey);

      if (deshuffle) {
        for (int i = 1; i < n; ++i) {
          doSwap(b, i, shuffleExchanges[(n - i) - 1]);
        }
      } else {
        for (int i = n - 1; i > 0; --i) {
          doSwap(b, i, shuffleExchanges[(n - i) - 1]);
        }
      }

      return b;
    }
  }

  /**
   * Round-trips a fixed string with key 3 and prints whether the result equals the input.
   */
  public static void main(String[] args) {
    final String test = "";
    final String shuffledB64 = Shuffle.shuffle(test, 3);
    final String deshuffled = Shuffle.deShuffle(shuffledB64, 3);

    System.out.println(test);
    System.out.println(shuffledB64);
    System.out.println(deshuffled);

    System.out.println(test.equals(deshuffled));
  }
}
