package standin;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA decryption of the news API's encryptParams (hex of the app's XxteaCodec output): the
 * protocol's encoding, undone on the server's side.
 */
final class Xxtea {

    private Xxtea() {
    }

    static String decryptHex(String hex, String key) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        int[] v = decrypt(toInts(data, data.length), toInts(key.getBytes(StandardCharsets.UTF_8), 16));
        int length = v[v.length - 1];
        byte[] plain = new byte[length];
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static int[] toInts(byte[] data, int minBytes) {
        int[] result = new int[(Math.max(minBytes, data.length) + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int delta = 0x9e3779b9;
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * delta;
        int y = v[0], z;
        while (sum != 0) {
            int e = sum >>> 2 & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            z = v[n];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            sum -= delta;
        }
        return v;
    }
}
