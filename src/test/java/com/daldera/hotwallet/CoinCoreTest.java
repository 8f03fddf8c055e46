/*
 * Checks the wallet's address and amount handling against values built only with bitcoinj. It
 * covers which coin types getPossibleTypes reports for an address and how malformed addresses are
 * rejected. It also covers cashaddr conversion both ways, decimal amounts per coin, registry
 * lookups, child addresses from an imported public key, and that a coin type stays a single
 * instance across serialization.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.talravia.core.util.GenericUtils;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CoinCoreTest {

    private static final byte[] HASH = new byte[20];

    static {
        // A fixed, non-zero 20-byte hash is shared by every address built here, so addresses
        // differ only by their version bytes.
        for (int i = 0; i < 20; i++) HASH[i] = (byte) (i * 7 + 1);
    }

    /** Base58Check of version bytes + HASH, made with bitcoinj only */
    private static String address(int... version) {
        byte[] b = new byte[version.length + 20];
        for (int i = 0; i < version.length; i++) b[i] = (byte) version[i];
        System.arraycopy(HASH, 0, b, version.length, 20);
        // The checksum is the first four bytes of the double SHA-256 of version plus hash. With
        // one version byte, the buffer is 21 bytes and the encoded one 25.
        byte[] check = Sha256Hash.createDouble(b).getBytes();
        byte[] all = Arrays.copyOf(b, b.length + 4);
        System.arraycopy(check, 0, all, b.length, 4);
        return Base58.encode(all);
    }

    /**
     * Checks the exact, ordered list of types and that each type parses the address back to the
     * same text. The address is the assertion message, so a failure names its input.
     */
    private static void assertTypes(String address, CoinType2... expected) throws WalletException {
        List<CoinType2> types = GenericUtils.getPossibleTypes(address);
        assertEquals(address, Arrays.asList(expected), types);
        for (CoinType2 t : types) {
            assertEquals(address, t.parseAddress(address).toString());
        }
    }

    @Test
    public void possibleTypesPerFamily() throws Exception {
        // Version 0 is shared, so one address matches four types in this order; the list
        // comparison fails if the order changes.
        assertTypes(address(0), BitcoinChain.get(), BitcoinCashCoinType.getInstance(), SpecialCoinType.getInstance(), SbtcChain.getInstance());
        assertTypes(address(48), LitecoinChain.getInstance());
        assertTypes(address(76), DashChain.getInstance());
        assertTypes(address(75), BcxChain.getInstance());
        assertTypes(address(30), DogecoinChain.getInstance());
        assertTypes(address(38), BitcoinGoldChain.getInstance());
        assertTypes(address(58), QtumChain.getInstance());
        assertTypes(address(0x1C, 0xB8), ZcashChain.getInstance());
        // A 0x-prefixed hex address maps to two types, CoinRegistry.get() then
        // TokenCoinType.get().
        assertTypes("0x52908400098527886e0f7030069857d2e4169ee7", CoinRegistry.get(), TokenCoinType.get());
        String cash = BitcoinCashAddressFormatter.convertAddress(address(0));
        // In cashaddr form, the same hash matches only the Bitcoin Cash type.
        assertEquals(Arrays.asList((CoinType2) BitcoinCashCoinType.getInstance()), GenericUtils.getPossibleTypes(cash));
        // A version byte that no registered type uses gives an empty list, not an exception.
        assertTrue(GenericUtils.getPossibleTypes(address(111)).isEmpty());
        assertEquals("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh",
                RippleCoin.get().parseAddress("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh").toString());
    }

    @Test
    public void malformedAddressThrows() {
        String good = address(0);
        // Changes the last character so the Base58 checksum no longer matches; choosing b when the
        // address already ends in a keeps the string different.
        String bad = good.substring(0, good.length() - 1) + (good.endsWith("a") ? "b" : "a");
        try {
            GenericUtils.getPossibleTypes(bad);
            fail("no exception for " + bad);
        } catch (WalletException expected) {
        }
        try {
            // A well-formed address with another coin's version byte is rejected by that coin's
            // parser.
            LitecoinChain.getInstance().parseAddress(address(0));
            fail("BTC address accepted as LTC");
        } catch (WalletException expected) {
        }
        try {
            RippleCoin.get().parseAddress("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTj");
            fail("XRP address with a bad checksum accepted");
        } catch (WalletException expected) {
        }
    }

    @Test
    public void cashAddrBothWays() {
        // test vectors of the cashaddr specification
        assertEquals("bitcoincash:qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a",
                BitcoinCashAddressFormatter.convertAddress("1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu"));
        assertEquals("bitcoincash:ppm2qsznhks23z7629mms6s4cwef74vcwvn0h829pq",
                BitcoinCashAddressFormatter.convertAddress("3CWFddi6m4ndiGyKqzYvsFYagqDLPVMTzC"));
        // Converting a cashaddr gives back the legacy form. As the next case shows, the prefix may
        // be missing and anything after ? is ignored.
        assertEquals("1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu",
                BitcoinCashAddressFormatter.convertAddress("bitcoincash:qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a"));
        assertEquals("3CWFddi6m4ndiGyKqzYvsFYagqDLPVMTzC",
                BitcoinCashAddressFormatter.convertAddress("ppm2qsznhks23z7629mms6s4cwef74vcwvn0h829pq?amount=1"));
        assertTrue(BitcoinCashAddressFormatter.isOldAddress("bitcoin:1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu"));
        assertFalse(BitcoinCashAddressFormatter.isOldAddress("qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a"));
        // A one-character change breaks the cashaddr checksum, and convertAddress reports it
        // through its return value instead of an exception.
        assertEquals("", BitcoinCashAddressFormatter.convertAddress("qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6b"));
    }

    @Test
    public void amountsParseAndFormat() {
        // Parsing scales a decimal string to the coin's smallest unit: 0.00123 with eight decimals
        // gives 123000, and formatting gives back the same text.
        CoinValueConverter v = CoinValueConverter.parse(BitcoinChain.get(), "0.00123");
        assertEquals(123000L, v.getValue());
        assertEquals("0.00123", GenericUtils.formatValue(v));
        // 1.5 becomes 15000000 for SpecialCoinType, seven decimals, while RippleCoin formats
        // 1500000 as 1.5, six decimals.
        assertEquals(15000000L, CoinValueConverter.parse(SpecialCoinType.getInstance(), "1.5").getValue());
        assertEquals("1.5", GenericUtils.formatCoinValue(RippleCoin.get(), 1500000));
        // convert takes a count of smallest units as a string: 123450000000 / 10^8 = 1234.5, with
        // trailing zeros dropped.
        assertEquals("1234.5", GenericUtils.formatValue(CoinValueConverter.convert(BitcoinChain.get(), "123450000000")));
        assertEquals("0", GenericUtils.formatValue(CoinValueConverter.toValue(LitecoinChain.getInstance(), 0)));
    }

    @Test
    public void lookupsByIdSymbolScheme() {
        // Lookups return the shared instances, so assertSame holds. Unknown ids, symbols and
        // schemes, an empty prefix and a null id all give null.
        assertSame(BitcoinChain.get(), CoinTypeRegistry.fromId("000"));
        assertSame(BitcoinCashCoinType.getInstance(), CoinTypeRegistry.getCoinTypeById("011"));
        assertSame(LitecoinChain.getInstance(), CoinTypeRegistry.typeFromSymbol("ltc"));
        assertSame(BitcoinCashCoinType.getInstance(), CoinTypeRegistry.typeFromUriScheme("bitcoincash"));
        assertSame(DogecoinChain.getInstance(), CoinTypeRegistry.getByPrefix("dogecoin"));
        assertSame(CoinRegistry.get(), CoinUtils.getCoinTypeBySymbol("ETH"));
        assertNull(CoinTypeRegistry.fromId("999"));
        assertNull(CoinTypeRegistry.fromId(null));
        assertNull(CoinTypeRegistry.typeFromSymbol("FOO"));
        assertNull(CoinTypeRegistry.typeFromUriScheme("foo"));
        assertNull(CoinTypeRegistry.getByPrefix(""));
        assertNull(CoinUtils.getCoinType("999"));
    }

    /** ColdWalletActivity's import: "<chain code>0<public key>" in Base58, child i → P2PKH address of the coin */
    @Test
    public void xpubChildAddress() throws Exception {
        org.bitcoinj.crypto.DeterministicKey master =
                org.bitcoinj.crypto.HDKeyDerivation.createMasterPrivateKey(HASH);
        // Encodes in the form the import expects: Base58 chain code, a literal 0, then Base58
        // public key. Base58 has no 0 digit, so the last 0 is always the separator.
        String pubk = Base58.encode(master.getChainCode()) + "0" + Base58.encode(master.getPubKey());
        int index = pubk.lastIndexOf("0");
        org.bitcoinj.crypto.DeterministicKey key = org.bitcoinj.crypto.HDKeyDerivation.createMasterPubKeyFromBytes(
                Base58.decode(pubk.substring(index + 1)), Base58.decode(pubk.substring(0, index)));
        // Child 3 derived from the public-only key must give the same Dogecoin address as child 3
        // of the private master, which holds for non-hardened indexes like this one.
        CoinAddress address = CoinAddressFactory.fromKey(DogecoinChain.getInstance(),
                org.bitcoinj.crypto.HDKeyDerivation.deriveChildKey(key, 3));
        assertEquals(org.bitcoinj.crypto.HDKeyDerivation.deriveChildKey(master, 3).toAddress(DogecoinChain.getInstance()).toString(),
                address.toString());
        assertSame(DogecoinChain.getInstance(), address.getCoinType());
    }

    @Test
    public void coinTypeSurvivesSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // After a round trip through Java serialization the result is the same instance, so
        // reading it back resolves to the singleton.
        new ObjectOutputStream(bytes).writeObject(LitecoinChain.getInstance());
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertSame(LitecoinChain.getInstance(), back);
    }
}
