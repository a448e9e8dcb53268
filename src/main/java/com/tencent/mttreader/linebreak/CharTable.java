package com.tencent.mttreader.linebreak;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tables LineBreaker reads. Break classes are numbered from 1 in the order of CLASS_NAMES,
 * UAX #14's names; 0 ends a list of ranges.
 */
public class CharTable {
    static final List<String> CLASS_NAMES = Arrays.asList(
            "OP", "CL", "CP", "QU", "GL", "NS", "EX", "SY", "IS", "PR", "PO", "NU", "AL", "ID", "IN",
            "HY", "BA", "BB", "B2", "ZW", "CM", "WJ", "H2", "H3", "JL", "JV", "JT", "AI", "BK", "CB",
            "CR", "LF", "NL", "SA", "SG", "SP", "XX");

    /** The class of every code point, sorted by low and ended by a type-0 entry. */
    public static final CharClassRange[] RANGES = buildRanges();

    /** Chinese quotes open and close instead of being ambiguous quotation marks. */
    public static final BreakRule[] RULES = {
            new BreakRule("zh", new CharClassRange[] {
                    new CharClassRange(0x2018, 0x2018, (byte) 1),
                    new CharClassRange(0x2019, 0x2019, (byte) 2),
                    new CharClassRange(0x201C, 0x201C, (byte) 1),
                    new CharClassRange(0x201D, 0x201D, (byte) 2),
                    new CharClassRange(0, 0, (byte) 0)
            })
    };

    /**
     * PAIR_TABLE[before - 1][after - 1] for the classes OP to JT: 0 a direct break, 1 an indirect
     * one (only after spaces), 2 the same before a combining mark, 3 no break before a combining
     * mark, 4 no break.
     */
    public static final byte[][] PAIR_TABLE = pairTable(
            "444444444444444444443444444", // OP
            "044114444110001110042400000", // CL
            "044114444111101110042400000", // CP
            "444111444111111111142411111", // QU
            "144111444111111111142411111", // GL
            "044111444000001110042400000", // NS
            "044111444000001110042400000", // EX
            "044111444001001110042400000", // SY
            "044111444001101110042400000", // IS
            "144111444001111110042411111", // PR
            "144111444001101110042400000", // PO
            "144111444111101110042400000", // NU
            "144111444111101110042400000", // AL
            "044111444010001110042400000", // ID
            "044111444000001110042400000", // IN
            "044101444001001110042400000", // HY
            "044101444000001110042400000", // BA
            "144111444111111111142411111", // BB
            "044111444000001110442400000", // B2
            "000000000000000000040000000", // ZW
            "144111444111101110042400000", // CM
            "144111444111111111142411111", // WJ
            "044111444010001110042400011", // H2
            "044111444010001110042400001", // H3
            "044111444010001110042411110", // JL
            "044111444010001110042400011", // JV
            "044111444010001110042400001"  // JT
    );

    private static byte[][] pairTable(String... rows) {
        byte[][] table = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = new byte[rows[i].length()];
            for (int j = 0; j < table[i].length; j++) {
                table[i][j] = (byte) (rows[i].charAt(j) - '0');
            }
        }
        return table;
    }

    /**
     * Maps an ICU line-break value, by its short name, to the class of the same name; ICU's newer
     * classes fold into the nearest older one.
     */
    private static byte classNamed(String name) {
        switch (name) {
            case "CJ":
                name = "NS";
                break;
            case "HL": case "RI": case "AK": case "AP": case "AS":
                name = "AL";
                break;
            case "EB":
                name = "ID";
                break;
            case "EM": case "ZWJ": case "VF": case "VI":
                name = "CM";
                break;
        }
        return (byte) (CLASS_NAMES.indexOf(name) + 1);
    }

    /** Runs of code points of one class, from the line-break property of Android's ICU. */
    private static CharClassRange[] buildRanges() {
        int max = UCharacter.getIntPropertyMaxValue(UProperty.LINE_BREAK);
        byte[] classes = new byte[max + 1];
        for (int value = 0; value <= max; value++) {
            classes[value] = classNamed(UCharacter.getPropertyValueName(UProperty.LINE_BREAK, value,
                    UProperty.NameChoice.SHORT));
        }
        List<CharClassRange> ranges = new ArrayList<>();
        CharClassRange range = null;
        for (int c = 0; c <= Character.MAX_CODE_POINT; c++) {
            byte type = classes[UCharacter.getIntPropertyValue(c, UProperty.LINE_BREAK)];
            if (range != null && range.type == type) {
                range.high = c;
            } else {
                range = new CharClassRange(c, c, type);
                ranges.add(range);
            }
        }
        ranges.add(new CharClassRange(0, 0, (byte) 0));
        return ranges.toArray(new CharClassRange[0]);
    }
}
