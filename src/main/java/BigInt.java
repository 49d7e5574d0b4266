import java.math.BigInteger;

/**
 * The big integer of the bridge's RSA key exchange (Federation). CLDC has none; this hands on to
 * java.math.BigInteger, which MicroEmulator's host JVM provides.
 */
public class BigInt extends BigInteger {

    public BigInt(String value, int radix) {
        super(value, radix);
    }

    public BigInt(int signum, byte[] magnitude) {
        super(signum, magnitude);
    }

    public BigInt modPow(BigInteger exponent, BigInteger modulus) {
        return new BigInt(1, super.modPow(exponent, modulus).toByteArray());
    }
}
