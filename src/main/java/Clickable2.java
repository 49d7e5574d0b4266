/**
 * Supplies a flat table of named int constants that other code reaches in one of two ways: by
 * qualifying them with the interface name, or by implementing the interface, which brings every
 * name into scope unqualified. Every field of an interface is implicitly public, static and final,
 * and each one here is initialised with a literal. That makes each one a compile-time constant
 * that javac copies into the class files of the code that reads it, so after a value changes,
 * every class that uses it must be recompiled or it keeps the old number. The interface declares
 * no methods, so implementing it adds no obligations. The constants fall into prefixed groups,
 * most of them runs of consecutive values, and the same number often appears under several names
 * in different groups.
 */
interface Clickable2 {
   /**
    * The STATUS group holds three separate runs: 0 through 10, a lone 100, and 400 through 407,
    * twenty values in all. Because every value is a plain int, a STATUS value is indistinguishable
    * at run time from any other constant of equal value, such as RECORD1_FIELD_5 or TYPE_5. The
    * name written at each use is the only record of which group a number belongs to.
    */
   int STATUS_0 = 0;
   int STATUS_1 = 1;
   int STATUS_2 = 2;
   int STATUS_3 = 3;
   int STATUS_4 = 4;
   int STATUS_5 = 5;
   int STATUS_6 = 6;
   int STATUS_7 = 7;
   int STATUS_8 = 8;
   int STATUS_9 = 9;
   /**
    * STATUS_10 closes the low run of eleven values, 0 through 10. The next STATUS value, 100, is
    * 90 higher, so treating the group as one dense range starting from 0 would take in the 89
    * unnamed numbers from 11 to 99.
    */
   int STATUS_10 = 10;
   /**
    * STATUS_100 stands alone between the low run and the run starting at 400. Range tests must
    * therefore handle it on its own: a check from STATUS_0 to STATUS_10 leaves it out, and so does
    * a check from STATUS_400 to STATUS_407.
    */
   int STATUS_100 = 100;
   /**
    * The run from 400 upward is contiguous, so membership takes two comparisons: STATUS_400 at or
    * below the value, and the value at or below STATUS_407. A member appended after 407 would fall
    * outside any bound written that way until the upper bound is moved to the new last constant.
    */
   int STATUS_400 = 400;
   int STATUS_401 = 401;
   int STATUS_402 = 402;
   int STATUS_403 = 403;
   int STATUS_404 = 404;
   int STATUS_405 = 405;
   int STATUS_406 = 406;
   /**
    * STATUS_407 ends the group, and the run from 400 has eight members, 407 minus 400 plus 1.
    * Subtracting STATUS_400 from a value in the run maps it onto 0 through 7, so STATUS_403
    * becomes 3.
    */
   int STATUS_407 = 407;
   /**
    * HEADER_SIZE is 20, while the largest offset declared beside it is HEADER_OFFSET_8. Every
    * listed offset therefore falls within the first nine positions of a 20-long span, and
    * positions 9 through 19 have no named offset here. HEADER_SIZE must stay larger than the
    * biggest offset if offsets are added, so that every named offset remains inside the span it
    * measures.
    */
   int HEADER_SIZE = 20;
   /**
    * The offsets run 0, 1, 2, 3, 4 and 5, then jump to 8, with no constants for 6 or 7. Code that
    * steps from one named offset to the next cannot assume a stride of one across the whole list,
    * since the step from HEADER_OFFSET_5 to HEADER_OFFSET_8 is three.
    */
   int HEADER_OFFSET_0 = 0;
   int HEADER_OFFSET_1 = 1;
   int HEADER_OFFSET_2 = 2;
   int HEADER_OFFSET_3 = 3;
   int HEADER_OFFSET_4 = 4;
   int HEADER_OFFSET_5 = 5;
   /**
    * HEADER_OFFSET_8 is the only offset after the gap. The distance from it to HEADER_SIZE is 20
    * minus 8, or 12, the largest stretch of the span without a named position.
    */
   int HEADER_OFFSET_8 = 8;
   /**
    * SECTION1_BEGIN and SECTION1_ORIGIN are both 0, as are the matching pairs for SECTION2 and
    * SECTION3. All three sections therefore share the same begin and origin value, and the numbers
    * alone cannot tell one section from another. Only the name prefix, and the order in which the
    * RECORD groups are listed after each pair, tie a group to a section.
    */
   int SECTION1_BEGIN = 0;
   /**
    * Because BEGIN and ORIGIN are both 0, adding either to an offset or subtracting either from it
    * leaves the offset unchanged. Swapping the two names in such an expression gives the same
    * result as long as both stay 0, and a different one as soon as either value changes.
    */
   int SECTION1_ORIGIN = 0;
   /**
    * Every RECORD group follows one pattern: field constants numbered consecutively from 5, then a
    * FIELD_COUNT equal to how many field constants the group has, then a SIZE equal to twice that
    * count. For RECORD1 the fields run 5 through 13, which is 13 minus 5 plus 1, or 9 fields,
    * matching RECORD1_FIELD_COUNT. Nine times 2 gives the RECORD1_SIZE of 18.
    */
   int RECORD1_FIELD_5 = 5;
   int RECORD1_FIELD_6 = 6;
   int RECORD1_FIELD_7 = 7;
   int RECORD1_FIELD_8 = 8;
   int RECORD1_FIELD_9 = 9;
   int RECORD1_FIELD_10 = 10;
   int RECORD1_FIELD_11 = 11;
   int RECORD1_FIELD_12 = 12;
   int RECORD1_FIELD_13 = 13;
   /**
    * Because numbering starts at 5, RECORD1_FIELD_COUNT also equals the last field number minus 4:
    * 13 minus 4 is 9. Adding a field means adding RECORD1_FIELD_14, raising this count to 10 and
    * raising RECORD1_SIZE to 20. Each of the three is a separate literal, so the compiler does not
    * keep them in step.
    */
   int RECORD1_FIELD_COUNT = 9;
   /**
    * RECORD1_SIZE is the literal 18 rather than an expression such as RECORD1_FIELD_COUNT * 2. An
    * expression built only from constants would still be a compile-time constant, so either form
    * is inlined the same way into code that reads it.
    */
   int RECORD1_SIZE = 18;
   /**
    * RECORD2 has fields 5 through 26, which gives 22 fields. RECORD2_FIELD_COUNT is 22, and
    * RECORD2_SIZE is 44, which is 22 times 2. Its field numbers reuse the values of RECORD1's, so
    * RECORD1_FIELD_5 and RECORD2_FIELD_5 are the same int, and code must pick the constant that
    * matches the record it is handling.
    */
   int RECORD2_FIELD_5 = 5;
   int RECORD2_FIELD_6 = 6;
   int RECORD2_FIELD_7 = 7;
   int RECORD2_FIELD_8 = 8;
   int RECORD2_FIELD_9 = 9;
   int RECORD2_FIELD_10 = 10;
   int RECORD2_FIELD_11 = 11;
   int RECORD2_FIELD_12 = 12;
   int RECORD2_FIELD_13 = 13;
   int RECORD2_FIELD_14 = 14;
   int RECORD2_FIELD_15 = 15;
   int RECORD2_FIELD_16 = 16;
   int RECORD2_FIELD_17 = 17;
   int RECORD2_FIELD_18 = 18;
   int RECORD2_FIELD_19 = 19;
   int RECORD2_FIELD_20 = 20;
   int RECORD2_FIELD_21 = 21;
   int RECORD2_FIELD_22 = 22;
   int RECORD2_FIELD_23 = 23;
   int RECORD2_FIELD_24 = 24;
   int RECORD2_FIELD_25 = 25;
   int RECORD2_FIELD_26 = 26;
   /**
    * A field beyond RECORD2_FIELD_26 would be RECORD2_FIELD_27. Adding it moves this count to 23
    * and RECORD2_SIZE to 46, and a count left at 22 would describe one field fewer than the
    * constants list.
    */
   int RECORD2_FIELD_COUNT = 22;
   /**
    * The SIZE values across all seventeen record groups are even, since each is twice a count. The
    * smallest is 4, for the two-field groups RECORD3, RECORD7 and RECORD10, and the largest is 50,
    * for RECORD6.
    */
   int RECORD2_SIZE = 44;
   /**
    * RECORD3 has only two fields, 5 and 6, so RECORD3_FIELD_COUNT is 2 and RECORD3_SIZE is 4.
    * RECORD7 and RECORD10 have the same shape with identical values, so the three groups match
    * number for number and only their names keep them apart.
    */
   int RECORD3_FIELD_5 = 5;
   int RECORD3_FIELD_6 = 6;
   int RECORD3_FIELD_COUNT = 2;
   int RECORD3_SIZE = 4;
   /**
    * RECORD4 repeats RECORD1's shape exactly: fields 5 through 13, a count of 9 and a size of 18.
    * Because the numbers coincide, a switch cannot use field constants from both groups as case
    * labels, since Java rejects duplicate case labels with equal constant values.
    */
   int RECORD4_FIELD_5 = 5;
   int RECORD4_FIELD_6 = 6;
   int RECORD4_FIELD_7 = 7;
   int RECORD4_FIELD_8 = 8;
   int RECORD4_FIELD_9 = 9;
   int RECORD4_FIELD_10 = 10;
   int RECORD4_FIELD_11 = 11;
   int RECORD4_FIELD_12 = 12;
   int RECORD4_FIELD_13 = 13;
   int RECORD4_FIELD_COUNT = 9;
   int RECORD4_SIZE = 18;
   /**
    * RECORD5 runs from 5 to 16, which is 16 minus 5 plus 1, or 12 fields. RECORD5_FIELD_COUNT is
    * therefore 12 and RECORD5_SIZE is 24, and no other group has twelve fields.
    */
   int RECORD5_FIELD_5 = 5;
   int RECORD5_FIELD_6 = 6;
   int RECORD5_FIELD_7 = 7;
   int RECORD5_FIELD_8 = 8;
   int RECORD5_FIELD_9 = 9;
   int RECORD5_FIELD_10 = 10;
   int RECORD5_FIELD_11 = 11;
   int RECORD5_FIELD_12 = 12;
   int RECORD5_FIELD_13 = 13;
   int RECORD5_FIELD_14 = 14;
   int RECORD5_FIELD_15 = 15;
   int RECORD5_FIELD_16 = 16;
   int RECORD5_FIELD_COUNT = 12;
   int RECORD5_SIZE = 24;
   /**
    * RECORD6 has the most fields of any group, 5 through 29. That is 29 minus 5 plus 1, or 25, so
    * RECORD6_FIELD_COUNT is 25 and RECORD6_SIZE is 50, the largest SIZE in the interface. Its last
    * field number, 29, is the highest field number any record group uses.
    */
   int RECORD6_FIELD_5 = 5;
   int RECORD6_FIELD_6 = 6;
   int RECORD6_FIELD_7 = 7;
   int RECORD6_FIELD_8 = 8;
   int RECORD6_FIELD_9 = 9;
   int RECORD6_FIELD_10 = 10;
   int RECORD6_FIELD_11 = 11;
   int RECORD6_FIELD_12 = 12;
   int RECORD6_FIELD_13 = 13;
   int RECORD6_FIELD_14 = 14;
   int RECORD6_FIELD_15 = 15;
   int RECORD6_FIELD_16 = 16;
   int RECORD6_FIELD_17 = 17;
   int RECORD6_FIELD_18 = 18;
   int RECORD6_FIELD_19 = 19;
   int RECORD6_FIELD_20 = 20;
   int RECORD6_FIELD_21 = 21;
   int RECORD6_FIELD_22 = 22;
   int RECORD6_FIELD_23 = 23;
   int RECORD6_FIELD_24 = 24;
   int RECORD6_FIELD_25 = 25;
   int RECORD6_FIELD_26 = 26;
   int RECORD6_FIELD_27 = 27;
   int RECORD6_FIELD_28 = 28;
   int RECORD6_FIELD_29 = 29;
   /**
    * At 25, RECORD6_FIELD_COUNT is the largest count in the interface, ahead of RECORD17's 23 and
    * RECORD2's 22. A maximum taken over all the record counts comes from here, so adding fields to
    * another group changes that maximum only once its count passes 25.
    */
   int RECORD6_FIELD_COUNT = 25;
   int RECORD6_SIZE = 50;
   /**
    * RECORD7 duplicates RECORD3 and RECORD10: two fields numbered 5 and 6, a count of 2 and a size
    * of 4.
    */
   int RECORD7_FIELD_5 = 5;
   int RECORD7_FIELD_6 = 6;
   int RECORD7_FIELD_COUNT = 2;
   int RECORD7_SIZE = 4;
   /**
    * RECORD8 has fields 5 through 9, five fields, so its count is 5 and its size is 10. RECORD13
    * and RECORD15 share exactly these numbers.
    */
   int RECORD8_FIELD_5 = 5;
   int RECORD8_FIELD_6 = 6;
   int RECORD8_FIELD_7 = 7;
   int RECORD8_FIELD_8 = 8;
   int RECORD8_FIELD_9 = 9;
   int RECORD8_FIELD_COUNT = 5;
   int RECORD8_SIZE = 10;
   /**
    * RECORD9 has fields 5 through 8, four fields, giving a count of 4 and a size of 8, the same
    * shape as RECORD16.
    */
   int RECORD9_FIELD_5 = 5;
   int RECORD9_FIELD_6 = 6;
   int RECORD9_FIELD_7 = 7;
   int RECORD9_FIELD_8 = 8;
   int RECORD9_FIELD_COUNT = 4;
   int RECORD9_SIZE = 8;
   /**
    * RECORD10 is the third two-field group, with fields 5 and 6, a count of 2 and a size of 4.
    */
   int RECORD10_FIELD_5 = 5;
   int RECORD10_FIELD_6 = 6;
   int RECORD10_FIELD_COUNT = 2;
   int RECORD10_SIZE = 4;
   /**
    * RECORD11 has fields 5 through 10, six fields, so RECORD11_FIELD_COUNT is 6 and RECORD11_SIZE
    * is 12. It is the last group listed before the SECTION2 pair, and the only six-field group.
    */
   int RECORD11_FIELD_5 = 5;
   int RECORD11_FIELD_6 = 6;
   int RECORD11_FIELD_7 = 7;
   int RECORD11_FIELD_8 = 8;
   int RECORD11_FIELD_9 = 9;
   int RECORD11_FIELD_10 = 10;
   int RECORD11_FIELD_COUNT = 6;
   int RECORD11_SIZE = 12;
   /**
    * The SECTION2 pair, like SECTION1's, holds 0 for both begin and origin. The groups RECORD12 to
    * RECORD14 that follow restart their numbering at field 5, so field numbers belong to each
    * record and never continue from the groups of the previous section.
    */
   int SECTION2_BEGIN = 0;
   int SECTION2_ORIGIN = 0;
   /**
    * RECORD12 has fields 5 through 11, seven fields, with a count of 7 and a size of 14. It is the
    * only seven-field group.
    */
   int RECORD12_FIELD_5 = 5;
   int RECORD12_FIELD_6 = 6;
   int RECORD12_FIELD_7 = 7;
   int RECORD12_FIELD_8 = 8;
   int RECORD12_FIELD_9 = 9;
   int RECORD12_FIELD_10 = 10;
   int RECORD12_FIELD_11 = 11;
   int RECORD12_FIELD_COUNT = 7;
   int RECORD12_SIZE = 14;
   /**
    * RECORD13 has fields 5 through 9, a count of 5 and a size of 10, matching RECORD8 and
    * RECORD15.
    */
   int RECORD13_FIELD_5 = 5;
   int RECORD13_FIELD_6 = 6;
   int RECORD13_FIELD_7 = 7;
   int RECORD13_FIELD_8 = 8;
   int RECORD13_FIELD_9 = 9;
   int RECORD13_FIELD_COUNT = 5;
   int RECORD13_SIZE = 10;
   /**
    * RECORD14 has fields 5 through 19: 19 minus 5 plus 1 is 15, so RECORD14_FIELD_COUNT is 15 and
    * RECORD14_SIZE is 30. No other group has fifteen fields.
    */
   int RECORD14_FIELD_5 = 5;
   int RECORD14_FIELD_6 = 6;
   int RECORD14_FIELD_7 = 7;
   int RECORD14_FIELD_8 = 8;
   int RECORD14_FIELD_9 = 9;
   int RECORD14_FIELD_10 = 10;
   int RECORD14_FIELD_11 = 11;
   int RECORD14_FIELD_12 = 12;
   int RECORD14_FIELD_13 = 13;
   int RECORD14_FIELD_14 = 14;
   int RECORD14_FIELD_15 = 15;
   int RECORD14_FIELD_16 = 16;
   int RECORD14_FIELD_17 = 17;
   int RECORD14_FIELD_18 = 18;
   int RECORD14_FIELD_19 = 19;
   int RECORD14_FIELD_COUNT = 15;
   int RECORD14_SIZE = 30;
   /**
    * The SECTION3 pair is also 0 and 0, so begin and origin carry the same value in all three
    * sections. The last three record groups, RECORD15 to RECORD17, are listed after it.
    */
   int SECTION3_BEGIN = 0;
   int SECTION3_ORIGIN = 0;
   /**
    * RECORD15 has fields 5 through 9, five fields, with a count of 5 and a size of 10.
    */
   int RECORD15_FIELD_5 = 5;
   int RECORD15_FIELD_6 = 6;
   int RECORD15_FIELD_7 = 7;
   int RECORD15_FIELD_8 = 8;
   int RECORD15_FIELD_9 = 9;
   int RECORD15_FIELD_COUNT = 5;
   int RECORD15_SIZE = 10;
   /**
    * RECORD16 has fields 5 through 8, four fields, with a count of 4 and a size of 8, the same
    * numbers as RECORD9.
    */
   int RECORD16_FIELD_5 = 5;
   int RECORD16_FIELD_6 = 6;
   int RECORD16_FIELD_7 = 7;
   int RECORD16_FIELD_8 = 8;
   int RECORD16_FIELD_COUNT = 4;
   int RECORD16_SIZE = 8;
   /**
    * RECORD17, the last record group, has fields 5 through 27. That is 27 minus 5 plus 1, or 23,
    * so RECORD17_FIELD_COUNT is 23 and RECORD17_SIZE is 46, second only to RECORD6's 50.
    */
   int RECORD17_FIELD_5 = 5;
   int RECORD17_FIELD_6 = 6;
   int RECORD17_FIELD_7 = 7;
   int RECORD17_FIELD_8 = 8;
   int RECORD17_FIELD_9 = 9;
   int RECORD17_FIELD_10 = 10;
   int RECORD17_FIELD_11 = 11;
   int RECORD17_FIELD_12 = 12;
   int RECORD17_FIELD_13 = 13;
   int RECORD17_FIELD_14 = 14;
   int RECORD17_FIELD_15 = 15;
   int RECORD17_FIELD_16 = 16;
   int RECORD17_FIELD_17 = 17;
   int RECORD17_FIELD_18 = 18;
   int RECORD17_FIELD_19 = 19;
   int RECORD17_FIELD_20 = 20;
   int RECORD17_FIELD_21 = 21;
   int RECORD17_FIELD_22 = 22;
   int RECORD17_FIELD_23 = 23;
   int RECORD17_FIELD_24 = 24;
   int RECORD17_FIELD_25 = 25;
   int RECORD17_FIELD_26 = 26;
   int RECORD17_FIELD_27 = 27;
   int RECORD17_FIELD_COUNT = 23;
   int RECORD17_SIZE = 46;
   /**
    * INDEX_0 through INDEX_59 are sixty consecutive values with no gaps, so the count is the last
    * value plus one, 59 plus 1. Every whole number from 0 to 59 has an INDEX name, and none at or
    * above 60 does. Each INDEX constant equals the TYPE, SLOT or PART constant of the same number
    * where one exists, so exchanging them changes no value, only what the name says about the
    * group.
    */
   int INDEX_0 = 0;
   int INDEX_1 = 1;
   int INDEX_2 = 2;
   int INDEX_3 = 3;
   int INDEX_4 = 4;
   int INDEX_5 = 5;
   int INDEX_6 = 6;
   int INDEX_7 = 7;
   int INDEX_8 = 8;
   int INDEX_9 = 9;
   int INDEX_10 = 10;
   int INDEX_11 = 11;
   int INDEX_12 = 12;
   int INDEX_13 = 13;
   int INDEX_14 = 14;
   int INDEX_15 = 15;
   int INDEX_16 = 16;
   int INDEX_17 = 17;
   int INDEX_18 = 18;
   int INDEX_19 = 19;
   int INDEX_20 = 20;
   int INDEX_21 = 21;
   int INDEX_22 = 22;
   int INDEX_23 = 23;
   int INDEX_24 = 24;
   int INDEX_25 = 25;
   int INDEX_26 = 26;
   int INDEX_27 = 27;
   int INDEX_28 = 28;
   int INDEX_29 = 29;
   int INDEX_30 = 30;
   int INDEX_31 = 31;
   int INDEX_32 = 32;
   int INDEX_33 = 33;
   int INDEX_34 = 34;
   int INDEX_35 = 35;
   int INDEX_36 = 36;
   int INDEX_37 = 37;
   int INDEX_38 = 38;
   int INDEX_39 = 39;
   int INDEX_40 = 40;
   int INDEX_41 = 41;
   int INDEX_42 = 42;
   int INDEX_43 = 43;
   int INDEX_44 = 44;
   int INDEX_45 = 45;
   int INDEX_46 = 46;
   int INDEX_47 = 47;
   int INDEX_48 = 48;
   int INDEX_49 = 49;
   int INDEX_50 = 50;
   int INDEX_51 = 51;
   int INDEX_52 = 52;
   int INDEX_53 = 53;
   int INDEX_54 = 54;
   int INDEX_55 = 55;
   int INDEX_56 = 56;
   int INDEX_57 = 57;
   int INDEX_58 = 58;
   /**
    * INDEX_59 is the top of the run. A value one past it, 60, has no INDEX name, so arithmetic
    * that moves past the last index leaves the named range.
    */
   int INDEX_59 = 59;
   /**
    * UNIT_256, UNIT_512 and UNIT_768 are 1, 2 and 3 times 256, so neighbouring values are always
    * 256 apart.
    */
   int UNIT_256 = 256;
   /**
    * Dividing a value by UNIT_256 with integer division drops the remainder. For example, 768
    * becomes 3 and 700 becomes 2, so every value from 512 to 767 maps to the same quotient as
    * UNIT_512.
    */
   int UNIT_512 = 512;
   int UNIT_768 = 768;
   /**
    * UNIT_65536 is 256 times 256, or 2 to the 16th. It breaks the even spacing of the smaller UNIT
    * values, being 256 times UNIT_256 rather than the next step after UNIT_768. An int holds it
    * easily, but multiplying it by 32768 gives 2 to the 31st, which is above Integer.MAX_VALUE and
    * wraps to a negative number.
    */
   int UNIT_65536 = 65536;
   /**
    * MODE_LIMIT is 4 and MODE_MAX is 3, one apart, so a test of value less than MODE_LIMIT and a
    * test of value at most MODE_MAX accept exactly the same ints. Neither test excludes 0 or
    * negative values on its own, so a lower bound of MODE_1 is needed to keep the accepted values
    * to the named modes.
    */
   int MODE_LIMIT = 4;
   /**
    * The named modes begin at 1, not 0, so MODE_1 through MODE_3 give three modes, and 0 is not
    * among them.
    */
   int MODE_1 = 1;
   int MODE_2 = 2;
   int MODE_3 = 3;
   /**
    * MODE_MAX equals MODE_3. Adding a MODE_4 means raising MODE_MAX to 4 and MODE_LIMIT to 5,
    * which keeps them one apart and covers the new mode.
    */
   int MODE_MAX = 3;
   /**
    * LEVEL_0 through LEVEL_2 are three consecutive values from 0, so the number of levels is 3,
    * one more than LEVEL_2. PHASE repeats these numbers exactly.
    */
   int LEVEL_0 = 0;
   int LEVEL_1 = 1;
   int LEVEL_2 = 2;
   /**
    * TYPE_0 through TYPE_356 form one unbroken run of 357 values, 356 plus 1, the largest
    * consecutive group here. Checking that a value is a named TYPE takes only two comparisons,
    * against TYPE_0 and TYPE_356. Each TYPE below 60 has the same value as the INDEX of that
    * number.
    */
   int TYPE_0 = 0;
   int TYPE_1 = 1;
   int TYPE_2 = 2;
   int TYPE_3 = 3;
   int TYPE_4 = 4;
   int TYPE_5 = 5;
   int TYPE_6 = 6;
   int TYPE_7 = 7;
   int TYPE_8 = 8;
   int TYPE_9 = 9;
   int TYPE_10 = 10;
   int TYPE_11 = 11;
   int TYPE_12 = 12;
   int TYPE_13 = 13;
   int TYPE_14 = 14;
   int TYPE_15 = 15;
   int TYPE_16 = 16;
   int TYPE_17 = 17;
   int TYPE_18 = 18;
   int TYPE_19 = 19;
   int TYPE_20 = 20;
   int TYPE_21 = 21;
   int TYPE_22 = 22;
   int TYPE_23 = 23;
   int TYPE_24 = 24;
   int TYPE_25 = 25;
   int TYPE_26 = 26;
   int TYPE_27 = 27;
   int TYPE_28 = 28;
   int TYPE_29 = 29;
   int TYPE_30 = 30;
   int TYPE_31 = 31;
   int TYPE_32 = 32;
   int TYPE_33 = 33;
   int TYPE_34 = 34;
   int TYPE_35 = 35;
   int TYPE_36 = 36;
   int TYPE_37 = 37;
   int TYPE_38 = 38;
   int TYPE_39 = 39;
   int TYPE_40 = 40;
   int TYPE_41 = 41;
   int TYPE_42 = 42;
   int TYPE_43 = 43;
   int TYPE_44 = 44;
   int TYPE_45 = 45;
   int TYPE_46 = 46;
   int TYPE_47 = 47;
   int TYPE_48 = 48;
   int TYPE_49 = 49;
   int TYPE_50 = 50;
   int TYPE_51 = 51;
   int TYPE_52 = 52;
   int TYPE_53 = 53;
   int TYPE_54 = 54;
   int TYPE_55 = 55;
   int TYPE_56 = 56;
   int TYPE_57 = 57;
   int TYPE_58 = 58;
   int TYPE_59 = 59;
   int TYPE_60 = 60;
   int TYPE_61 = 61;
   int TYPE_62 = 62;
   int TYPE_63 = 63;
   int TYPE_64 = 64;
   int TYPE_65 = 65;
   int TYPE_66 = 66;
   int TYPE_67 = 67;
   int TYPE_68 = 68;
   int TYPE_69 = 69;
   int TYPE_70 = 70;
   int TYPE_71 = 71;
   int TYPE_72 = 72;
   int TYPE_73 = 73;
   int TYPE_74 = 74;
   int TYPE_75 = 75;
   int TYPE_76 = 76;
   int TYPE_77 = 77;
   int TYPE_78 = 78;
   int TYPE_79 = 79;
   int TYPE_80 = 80;
   int TYPE_81 = 81;
   int TYPE_82 = 82;
   int TYPE_83 = 83;
   int TYPE_84 = 84;
   int TYPE_85 = 85;
   int TYPE_86 = 86;
   int TYPE_87 = 87;
   int TYPE_88 = 88;
   int TYPE_89 = 89;
   int TYPE_90 = 90;
   int TYPE_91 = 91;
   int TYPE_92 = 92;
   int TYPE_93 = 93;
   int TYPE_94 = 94;
   int TYPE_95 = 95;
   int TYPE_96 = 96;
   int TYPE_97 = 97;
   int TYPE_98 = 98;
   int TYPE_99 = 99;
   int TYPE_100 = 100;
   int TYPE_101 = 101;
   int TYPE_102 = 102;
   int TYPE_103 = 103;
   int TYPE_104 = 104;
   int TYPE_105 = 105;
   int TYPE_106 = 106;
   int TYPE_107 = 107;
   int TYPE_108 = 108;
   int TYPE_109 = 109;
   int TYPE_110 = 110;
   int TYPE_111 = 111;
   int TYPE_112 = 112;
   int TYPE_113 = 113;
   int TYPE_114 = 114;
   int TYPE_115 = 115;
   int TYPE_116 = 116;
   int TYPE_117 = 117;
   int TYPE_118 = 118;
   int TYPE_119 = 119;
   int TYPE_120 = 120;
   int TYPE_121 = 121;
   int TYPE_122 = 122;
   int TYPE_123 = 123;
   int TYPE_124 = 124;
   int TYPE_125 = 125;
   int TYPE_126 = 126;
   int TYPE_127 = 127;
   /**
    * A Java byte ranges from -128 to 127, so a TYPE value narrowed to byte keeps its value only up
    * to TYPE_127. Casting TYPE_128 to byte gives -128, and casting TYPE_200 gives -56.
    */
   int TYPE_128 = 128;
   int TYPE_129 = 129;
   int TYPE_130 = 130;
   int TYPE_131 = 131;
   int TYPE_132 = 132;
   int TYPE_133 = 133;
   int TYPE_134 = 134;
   int TYPE_135 = 135;
   int TYPE_136 = 136;
   int TYPE_137 = 137;
   int TYPE_138 = 138;
   int TYPE_139 = 139;
   int TYPE_140 = 140;
   int TYPE_141 = 141;
   int TYPE_142 = 142;
   int TYPE_143 = 143;
   int TYPE_144 = 144;
   int TYPE_145 = 145;
   int TYPE_146 = 146;
   int TYPE_147 = 147;
   int TYPE_148 = 148;
   int TYPE_149 = 149;
   int TYPE_150 = 150;
   int TYPE_151 = 151;
   int TYPE_152 = 152;
   int TYPE_153 = 153;
   int TYPE_154 = 154;
   int TYPE_155 = 155;
   int TYPE_156 = 156;
   int TYPE_157 = 157;
   int TYPE_158 = 158;
   int TYPE_159 = 159;
   int TYPE_160 = 160;
   int TYPE_161 = 161;
   int TYPE_162 = 162;
   int TYPE_163 = 163;
   int TYPE_164 = 164;
   int TYPE_165 = 165;
   int TYPE_166 = 166;
   int TYPE_167 = 167;
   int TYPE_168 = 168;
   int TYPE_169 = 169;
   int TYPE_170 = 170;
   int TYPE_171 = 171;
   int TYPE_172 = 172;
   int TYPE_173 = 173;
   int TYPE_174 = 174;
   int TYPE_175 = 175;
   int TYPE_176 = 176;
   int TYPE_177 = 177;
   int TYPE_178 = 178;
   int TYPE_179 = 179;
   int TYPE_180 = 180;
   int TYPE_181 = 181;
   int TYPE_182 = 182;
   int TYPE_183 = 183;
   int TYPE_184 = 184;
   int TYPE_185 = 185;
   int TYPE_186 = 186;
   int TYPE_187 = 187;
   int TYPE_188 = 188;
   int TYPE_189 = 189;
   int TYPE_190 = 190;
   int TYPE_191 = 191;
   int TYPE_192 = 192;
   int TYPE_193 = 193;
   int TYPE_194 = 194;
   int TYPE_195 = 195;
   int TYPE_196 = 196;
   int TYPE_197 = 197;
   int TYPE_198 = 198;
   int TYPE_199 = 199;
   int TYPE_200 = 200;
   int TYPE_201 = 201;
   int TYPE_202 = 202;
   int TYPE_203 = 203;
   int TYPE_204 = 204;
   int TYPE_205 = 205;
   int TYPE_206 = 206;
   int TYPE_207 = 207;
   int TYPE_208 = 208;
   int TYPE_209 = 209;
   int TYPE_210 = 210;
   int TYPE_211 = 211;
   int TYPE_212 = 212;
   int TYPE_213 = 213;
   int TYPE_214 = 214;
   int TYPE_215 = 215;
   int TYPE_216 = 216;
   int TYPE_217 = 217;
   int TYPE_218 = 218;
   int TYPE_219 = 219;
   int TYPE_220 = 220;
   int TYPE_221 = 221;
   int TYPE_222 = 222;
   int TYPE_223 = 223;
   int TYPE_224 = 224;
   int TYPE_225 = 225;
   int TYPE_226 = 226;
   int TYPE_227 = 227;
   int TYPE_228 = 228;
   int TYPE_229 = 229;
   int TYPE_230 = 230;
   int TYPE_231 = 231;
   int TYPE_232 = 232;
   int TYPE_233 = 233;
   int TYPE_234 = 234;
   int TYPE_235 = 235;
   int TYPE_236 = 236;
   int TYPE_237 = 237;
   int TYPE_238 = 238;
   int TYPE_239 = 239;
   int TYPE_240 = 240;
   int TYPE_241 = 241;
   int TYPE_242 = 242;
   int TYPE_243 = 243;
   int TYPE_244 = 244;
   int TYPE_245 = 245;
   int TYPE_246 = 246;
   int TYPE_247 = 247;
   int TYPE_248 = 248;
   int TYPE_249 = 249;
   int TYPE_250 = 250;
   int TYPE_251 = 251;
   int TYPE_252 = 252;
   int TYPE_253 = 253;
   int TYPE_254 = 254;
   int TYPE_255 = 255;
   /**
    * TYPE_256 equals UNIT_256 and is 2 to the 8th. Masking a TYPE with 0xFF maps TYPE_256 to 0,
    * the same as TYPE_0, and TYPE_300 to 44, the same as TYPE_44, so values from here upward
    * cannot be kept in eight bits without colliding with lower ones.
    */
   int TYPE_256 = 256;
   int TYPE_257 = 257;
   int TYPE_258 = 258;
   int TYPE_259 = 259;
   int TYPE_260 = 260;
   int TYPE_261 = 261;
   int TYPE_262 = 262;
   int TYPE_263 = 263;
   int TYPE_264 = 264;
   int TYPE_265 = 265;
   int TYPE_266 = 266;
   int TYPE_267 = 267;
   int TYPE_268 = 268;
   int TYPE_269 = 269;
   int TYPE_270 = 270;
   int TYPE_271 = 271;
   int TYPE_272 = 272;
   int TYPE_273 = 273;
   int TYPE_274 = 274;
   int TYPE_275 = 275;
   int TYPE_276 = 276;
   int TYPE_277 = 277;
   int TYPE_278 = 278;
   int TYPE_279 = 279;
   int TYPE_280 = 280;
   int TYPE_281 = 281;
   int TYPE_282 = 282;
   int TYPE_283 = 283;
   int TYPE_284 = 284;
   int TYPE_285 = 285;
   int TYPE_286 = 286;
   int TYPE_287 = 287;
   int TYPE_288 = 288;
   int TYPE_289 = 289;
   int TYPE_290 = 290;
   int TYPE_291 = 291;
   int TYPE_292 = 292;
   int TYPE_293 = 293;
   int TYPE_294 = 294;
   int TYPE_295 = 295;
   int TYPE_296 = 296;
   int TYPE_297 = 297;
   int TYPE_298 = 298;
   int TYPE_299 = 299;
   int TYPE_300 = 300;
   int TYPE_301 = 301;
   int TYPE_302 = 302;
   int TYPE_303 = 303;
   int TYPE_304 = 304;
   int TYPE_305 = 305;
   int TYPE_306 = 306;
   int TYPE_307 = 307;
   int TYPE_308 = 308;
   int TYPE_309 = 309;
   int TYPE_310 = 310;
   int TYPE_311 = 311;
   int TYPE_312 = 312;
   int TYPE_313 = 313;
   int TYPE_314 = 314;
   int TYPE_315 = 315;
   int TYPE_316 = 316;
   int TYPE_317 = 317;
   int TYPE_318 = 318;
   int TYPE_319 = 319;
   int TYPE_320 = 320;
   int TYPE_321 = 321;
   int TYPE_322 = 322;
   int TYPE_323 = 323;
   int TYPE_324 = 324;
   int TYPE_325 = 325;
   int TYPE_326 = 326;
   int TYPE_327 = 327;
   int TYPE_328 = 328;
   int TYPE_329 = 329;
   int TYPE_330 = 330;
   int TYPE_331 = 331;
   int TYPE_332 = 332;
   int TYPE_333 = 333;
   int TYPE_334 = 334;
   int TYPE_335 = 335;
   int TYPE_336 = 336;
   int TYPE_337 = 337;
   int TYPE_338 = 338;
   int TYPE_339 = 339;
   int TYPE_340 = 340;
   int TYPE_341 = 341;
   int TYPE_342 = 342;
   int TYPE_343 = 343;
   int TYPE_344 = 344;
   int TYPE_345 = 345;
   int TYPE_346 = 346;
   int TYPE_347 = 347;
   int TYPE_348 = 348;
   int TYPE_349 = 349;
   int TYPE_350 = 350;
   int TYPE_351 = 351;
   int TYPE_352 = 352;
   int TYPE_353 = 353;
   int TYPE_354 = 354;
   int TYPE_355 = 355;
   /**
    * TYPE_356 ends the run. It is above 255, so TYPE values need at least nine bits. It is also
    * below 1024, the smallest MESSAGE value, so no TYPE shares a number with any MESSAGE.
    */
   int TYPE_356 = 356;
   /**
    * MESSAGE constants come in blocks, each starting at a multiple of 1024, from 1024 up to 15360,
    * and no block reaches the next multiple. Integer division of any MESSAGE value by 1024, or a
    * right shift by 10, therefore yields its block number. The remainder, the value minus block
    * times 1024, is its position within the block: MESSAGE_1204 gives block 1 and position 180, so
    * this first block has 181 members.
    */
   int MESSAGE_1024 = 1024;
   int MESSAGE_1025 = 1025;
   int MESSAGE_1026 = 1026;
   int MESSAGE_1027 = 1027;
   int MESSAGE_1028 = 1028;
   int MESSAGE_1029 = 1029;
   int MESSAGE_1030 = 1030;
   int MESSAGE_1031 = 1031;
   int MESSAGE_1032 = 1032;
   int MESSAGE_1033 = 1033;
   int MESSAGE_1034 = 1034;
   int MESSAGE_1035 = 1035;
   int MESSAGE_1036 = 1036;
   int MESSAGE_1037 = 1037;
   int MESSAGE_1038 = 1038;
   int MESSAGE_1039 = 1039;
   int MESSAGE_1040 = 1040;
   int MESSAGE_1041 = 1041;
   int MESSAGE_1042 = 1042;
   int MESSAGE_1043 = 1043;
   int MESSAGE_1044 = 1044;
   int MESSAGE_1045 = 1045;
   int MESSAGE_1046 = 1046;
   int MESSAGE_1047 = 1047;
   int MESSAGE_1048 = 1048;
   int MESSAGE_1049 = 1049;
   int MESSAGE_1050 = 1050;
   int MESSAGE_1051 = 1051;
   int MESSAGE_1052 = 1052;
   int MESSAGE_1053 = 1053;
   int MESSAGE_1054 = 1054;
   int MESSAGE_1055 = 1055;
   int MESSAGE_1056 = 1056;
   int MESSAGE_1057 = 1057;
   int MESSAGE_1058 = 1058;
   int MESSAGE_1059 = 1059;
   int MESSAGE_1060 = 1060;
   int MESSAGE_1061 = 1061;
   int MESSAGE_1062 = 1062;
   int MESSAGE_1063 = 1063;
   int MESSAGE_1064 = 1064;
   int MESSAGE_1065 = 1065;
   int MESSAGE_1066 = 1066;
   int MESSAGE_1067 = 1067;
   int MESSAGE_1068 = 1068;
   int MESSAGE_1069 = 1069;
   int MESSAGE_1070 = 1070;
   int MESSAGE_1071 = 1071;
   int MESSAGE_1072 = 1072;
   int MESSAGE_1073 = 1073;
   int MESSAGE_1074 = 1074;
   int MESSAGE_1075 = 1075;
   int MESSAGE_1076 = 1076;
   int MESSAGE_1077 = 1077;
   int MESSAGE_1078 = 1078;
   int MESSAGE_1079 = 1079;
   int MESSAGE_1080 = 1080;
   int MESSAGE_1081 = 1081;
   int MESSAGE_1082 = 1082;
   int MESSAGE_1083 = 1083;
   int MESSAGE_1084 = 1084;
   int MESSAGE_1085 = 1085;
   int MESSAGE_1086 = 1086;
   int MESSAGE_1087 = 1087;
   int MESSAGE_1088 = 1088;
   int MESSAGE_1089 = 1089;
   int MESSAGE_1090 = 1090;
   int MESSAGE_1091 = 1091;
   int MESSAGE_1092 = 1092;
   int MESSAGE_1093 = 1093;
   int MESSAGE_1094 = 1094;
   int MESSAGE_1095 = 1095;
   int MESSAGE_1096 = 1096;
   int MESSAGE_1097 = 1097;
   int MESSAGE_1098 = 1098;
   int MESSAGE_1099 = 1099;
   int MESSAGE_1100 = 1100;
   int MESSAGE_1101 = 1101;
   int MESSAGE_1102 = 1102;
   int MESSAGE_1103 = 1103;
   int MESSAGE_1104 = 1104;
   int MESSAGE_1105 = 1105;
   int MESSAGE_1106 = 1106;
   int MESSAGE_1107 = 1107;
   int MESSAGE_1108 = 1108;
   int MESSAGE_1109 = 1109;
   int MESSAGE_1110 = 1110;
   int MESSAGE_1111 = 1111;
   int MESSAGE_1112 = 1112;
   int MESSAGE_1113 = 1113;
   int MESSAGE_1114 = 1114;
   int MESSAGE_1115 = 1115;
   int MESSAGE_1116 = 1116;
   int MESSAGE_1117 = 1117;
   int MESSAGE_1118 = 1118;
   int MESSAGE_1119 = 1119;
   int MESSAGE_1120 = 1120;
   int MESSAGE_1121 = 1121;
   int MESSAGE_1122 = 1122;
   int MESSAGE_1123 = 1123;
   int MESSAGE_1124 = 1124;
   int MESSAGE_1125 = 1125;
   int MESSAGE_1126 = 1126;
   int MESSAGE_1127 = 1127;
   int MESSAGE_1128 = 1128;
   int MESSAGE_1129 = 1129;
   int MESSAGE_1130 = 1130;
   int MESSAGE_1131 = 1131;
   int MESSAGE_1132 = 1132;
   int MESSAGE_1133 = 1133;
   int MESSAGE_1134 = 1134;
   int MESSAGE_1135 = 1135;
   int MESSAGE_1136 = 1136;
   int MESSAGE_1137 = 1137;
   int MESSAGE_1138 = 1138;
   int MESSAGE_1139 = 1139;
   int MESSAGE_1140 = 1140;
   int MESSAGE_1141 = 1141;
   int MESSAGE_1142 = 1142;
   int MESSAGE_1143 = 1143;
   int MESSAGE_1144 = 1144;
   int MESSAGE_1145 = 1145;
   int MESSAGE_1146 = 1146;
   int MESSAGE_1147 = 1147;
   int MESSAGE_1148 = 1148;
   int MESSAGE_1149 = 1149;
   int MESSAGE_1150 = 1150;
   int MESSAGE_1151 = 1151;
   int MESSAGE_1152 = 1152;
   int MESSAGE_1153 = 1153;
   int MESSAGE_1154 = 1154;
   int MESSAGE_1155 = 1155;
   int MESSAGE_1156 = 1156;
   int MESSAGE_1157 = 1157;
   int MESSAGE_1158 = 1158;
   int MESSAGE_1159 = 1159;
   int MESSAGE_1160 = 1160;
   int MESSAGE_1161 = 1161;
   int MESSAGE_1162 = 1162;
   int MESSAGE_1163 = 1163;
   int MESSAGE_1164 = 1164;
   int MESSAGE_1165 = 1165;
   int MESSAGE_1166 = 1166;
   int MESSAGE_1167 = 1167;
   int MESSAGE_1168 = 1168;
   int MESSAGE_1169 = 1169;
   int MESSAGE_1170 = 1170;
   int MESSAGE_1171 = 1171;
   int MESSAGE_1172 = 1172;
   int MESSAGE_1173 = 1173;
   int MESSAGE_1174 = 1174;
   int MESSAGE_1175 = 1175;
   int MESSAGE_1176 = 1176;
   int MESSAGE_1177 = 1177;
   int MESSAGE_1178 = 1178;
   int MESSAGE_1179 = 1179;
   int MESSAGE_1180 = 1180;
   int MESSAGE_1181 = 1181;
   int MESSAGE_1182 = 1182;
   int MESSAGE_1183 = 1183;
   int MESSAGE_1184 = 1184;
   int MESSAGE_1185 = 1185;
   int MESSAGE_1186 = 1186;
   int MESSAGE_1187 = 1187;
   int MESSAGE_1188 = 1188;
   int MESSAGE_1189 = 1189;
   int MESSAGE_1190 = 1190;
   int MESSAGE_1191 = 1191;
   int MESSAGE_1192 = 1192;
   int MESSAGE_1193 = 1193;
   int MESSAGE_1194 = 1194;
   int MESSAGE_1195 = 1195;
   int MESSAGE_1196 = 1196;
   int MESSAGE_1197 = 1197;
   int MESSAGE_1198 = 1198;
   int MESSAGE_1199 = 1199;
   int MESSAGE_1200 = 1200;
   int MESSAGE_1201 = 1201;
   int MESSAGE_1202 = 1202;
   int MESSAGE_1203 = 1203;
   /**
    * MESSAGE_1204 ends the first block at position 180. The numbers 1205 through 2047 have no
    * MESSAGE name, so the space between this block and the next is the widest in the table.
    */
   int MESSAGE_1204 = 1204;
   /**
    * The second block, from 2048 to 3069, is by far the longest: 3069 minus 2048 plus 1 is 1022
    * values, ending two short of 3072, where the third block begins. Dividing any of its values by
    * 1024 gives 2.
    */
   int MESSAGE_2048 = 2048;
   int MESSAGE_2049 = 2049;
   int MESSAGE_2050 = 2050;
   int MESSAGE_2051 = 2051;
   int MESSAGE_2052 = 2052;
   int MESSAGE_2053 = 2053;
   int MESSAGE_2054 = 2054;
   int MESSAGE_2055 = 2055;
   int MESSAGE_2056 = 2056;
   int MESSAGE_2057 = 2057;
   int MESSAGE_2058 = 2058;
   int MESSAGE_2059 = 2059;
   int MESSAGE_2060 = 2060;
   int MESSAGE_2061 = 2061;
   int MESSAGE_2062 = 2062;
   int MESSAGE_2063 = 2063;
   int MESSAGE_2064 = 2064;
   int MESSAGE_2065 = 2065;
   int MESSAGE_2066 = 2066;
   int MESSAGE_2067 = 2067;
   int MESSAGE_2068 = 2068;
   int MESSAGE_2069 = 2069;
   int MESSAGE_2070 = 2070;
   int MESSAGE_2071 = 2071;
   int MESSAGE_2072 = 2072;
   int MESSAGE_2073 = 2073;
   int MESSAGE_2074 = 2074;
   int MESSAGE_2075 = 2075;
   int MESSAGE_2076 = 2076;
   int MESSAGE_2077 = 2077;
   int MESSAGE_2078 = 2078;
   int MESSAGE_2079 = 2079;
   int MESSAGE_2080 = 2080;
   int MESSAGE_2081 = 2081;
   int MESSAGE_2082 = 2082;
   int MESSAGE_2083 = 2083;
   int MESSAGE_2084 = 2084;
   int MESSAGE_2085 = 2085;
   int MESSAGE_2086 = 2086;
   int MESSAGE_2087 = 2087;
   int MESSAGE_2088 = 2088;
   int MESSAGE_2089 = 2089;
   int MESSAGE_2090 = 2090;
   int MESSAGE_2091 = 2091;
   int MESSAGE_2092 = 2092;
   int MESSAGE_2093 = 2093;
   int MESSAGE_2094 = 2094;
   int MESSAGE_2095 = 2095;
   int MESSAGE_2096 = 2096;
   int MESSAGE_2097 = 2097;
   int MESSAGE_2098 = 2098;
   int MESSAGE_2099 = 2099;
   int MESSAGE_2100 = 2100;
   int MESSAGE_2101 = 2101;
   int MESSAGE_2102 = 2102;
   int MESSAGE_2103 = 2103;
   int MESSAGE_2104 = 2104;
   int MESSAGE_2105 = 2105;
   int MESSAGE_2106 = 2106;
   int MESSAGE_2107 = 2107;
   int MESSAGE_2108 = 2108;
   int MESSAGE_2109 = 2109;
   int MESSAGE_2110 = 2110;
   int MESSAGE_2111 = 2111;
   int MESSAGE_2112 = 2112;
   int MESSAGE_2113 = 2113;
   int MESSAGE_2114 = 2114;
   int MESSAGE_2115 = 2115;
   int MESSAGE_2116 = 2116;
   int MESSAGE_2117 = 2117;
   int MESSAGE_2118 = 2118;
   int MESSAGE_2119 = 2119;
   int MESSAGE_2120 = 2120;
   int MESSAGE_2121 = 2121;
   int MESSAGE_2122 = 2122;
   int MESSAGE_2123 = 2123;
   int MESSAGE_2124 = 2124;
   int MESSAGE_2125 = 2125;
   int MESSAGE_2126 = 2126;
   int MESSAGE_2127 = 2127;
   int MESSAGE_2128 = 2128;
   int MESSAGE_2129 = 2129;
   int MESSAGE_2130 = 2130;
   int MESSAGE_2131 = 2131;
   int MESSAGE_2132 = 2132;
   int MESSAGE_2133 = 2133;
   int MESSAGE_2134 = 2134;
   int MESSAGE_2135 = 2135;
   int MESSAGE_2136 = 2136;
   int MESSAGE_2137 = 2137;
   int MESSAGE_2138 = 2138;
   int MESSAGE_2139 = 2139;
   int MESSAGE_2140 = 2140;
   int MESSAGE_2141 = 2141;
   int MESSAGE_2142 = 2142;
   int MESSAGE_2143 = 2143;
   int MESSAGE_2144 = 2144;
   int MESSAGE_2145 = 2145;
   int MESSAGE_2146 = 2146;
   int MESSAGE_2147 = 2147;
   int MESSAGE_2148 = 2148;
   int MESSAGE_2149 = 2149;
   int MESSAGE_2150 = 2150;
   int MESSAGE_2151 = 2151;
   int MESSAGE_2152 = 2152;
   int MESSAGE_2153 = 2153;
   int MESSAGE_2154 = 2154;
   int MESSAGE_2155 = 2155;
   int MESSAGE_2156 = 2156;
   int MESSAGE_2157 = 2157;
   int MESSAGE_2158 = 2158;
   int MESSAGE_2159 = 2159;
   int MESSAGE_2160 = 2160;
   int MESSAGE_2161 = 2161;
   int MESSAGE_2162 = 2162;
   int MESSAGE_2163 = 2163;
   int MESSAGE_2164 = 2164;
   int MESSAGE_2165 = 2165;
   int MESSAGE_2166 = 2166;
   int MESSAGE_2167 = 2167;
   int MESSAGE_2168 = 2168;
   int MESSAGE_2169 = 2169;
   int MESSAGE_2170 = 2170;
   int MESSAGE_2171 = 2171;
   int MESSAGE_2172 = 2172;
   int MESSAGE_2173 = 2173;
   int MESSAGE_2174 = 2174;
   int MESSAGE_2175 = 2175;
   int MESSAGE_2176 = 2176;
   int MESSAGE_2177 = 2177;
   int MESSAGE_2178 = 2178;
   int MESSAGE_2179 = 2179;
   int MESSAGE_2180 = 2180;
   int MESSAGE_2181 = 2181;
   int MESSAGE_2182 = 2182;
   int MESSAGE_2183 = 2183;
   int MESSAGE_2184 = 2184;
   int MESSAGE_2185 = 2185;
   int MESSAGE_2186 = 2186;
   int MESSAGE_2187 = 2187;
   int MESSAGE_2188 = 2188;
   int MESSAGE_2189 = 2189;
   int MESSAGE_2190 = 2190;
   int MESSAGE_2191 = 2191;
   int MESSAGE_2192 = 2192;
   int MESSAGE_2193 = 2193;
   int MESSAGE_2194 = 2194;
   int MESSAGE_2195 = 2195;
   int MESSAGE_2196 = 2196;
   int MESSAGE_2197 = 2197;
   int MESSAGE_2198 = 2198;
   int MESSAGE_2199 = 2199;
   int MESSAGE_2200 = 2200;
   int MESSAGE_2201 = 2201;
   int MESSAGE_2202 = 2202;
   int MESSAGE_2203 = 2203;
   int MESSAGE_2204 = 2204;
   int MESSAGE_2205 = 2205;
   int MESSAGE_2206 = 2206;
   int MESSAGE_2207 = 2207;
   int MESSAGE_2208 = 2208;
   int MESSAGE_2209 = 2209;
   int MESSAGE_2210 = 2210;
   int MESSAGE_2211 = 2211;
   int MESSAGE_2212 = 2212;
   int MESSAGE_2213 = 2213;
   int MESSAGE_2214 = 2214;
   int MESSAGE_2215 = 2215;
   int MESSAGE_2216 = 2216;
   int MESSAGE_2217 = 2217;
   int MESSAGE_2218 = 2218;
   int MESSAGE_2219 = 2219;
   int MESSAGE_2220 = 2220;
   int MESSAGE_2221 = 2221;
   int MESSAGE_2222 = 2222;
   int MESSAGE_2223 = 2223;
   int MESSAGE_2224 = 2224;
   int MESSAGE_2225 = 2225;
   int MESSAGE_2226 = 2226;
   int MESSAGE_2227 = 2227;
   int MESSAGE_2228 = 2228;
   int MESSAGE_2229 = 2229;
   int MESSAGE_2230 = 2230;
   int MESSAGE_2231 = 2231;
   int MESSAGE_2232 = 2232;
   int MESSAGE_2233 = 2233;
   int MESSAGE_2234 = 2234;
   int MESSAGE_2235 = 2235;
   int MESSAGE_2236 = 2236;
   int MESSAGE_2237 = 2237;
   int MESSAGE_2238 = 2238;
   int MESSAGE_2239 = 2239;
   int MESSAGE_2240 = 2240;
   int MESSAGE_2241 = 2241;
   int MESSAGE_2242 = 2242;
   int MESSAGE_2243 = 2243;
   int MESSAGE_2244 = 2244;
   int MESSAGE_2245 = 2245;
   int MESSAGE_2246 = 2246;
   int MESSAGE_2247 = 2247;
   int MESSAGE_2248 = 2248;
   int MESSAGE_2249 = 2249;
   int MESSAGE_2250 = 2250;
   int MESSAGE_2251 = 2251;
   int MESSAGE_2252 = 2252;
   int MESSAGE_2253 = 2253;
   int MESSAGE_2254 = 2254;
   int MESSAGE_2255 = 2255;
   int MESSAGE_2256 = 2256;
   int MESSAGE_2257 = 2257;
   int MESSAGE_2258 = 2258;
   int MESSAGE_2259 = 2259;
   int MESSAGE_2260 = 2260;
   int MESSAGE_2261 = 2261;
   int MESSAGE_2262 = 2262;
   int MESSAGE_2263 = 2263;
   int MESSAGE_2264 = 2264;
   int MESSAGE_2265 = 2265;
   int MESSAGE_2266 = 2266;
   int MESSAGE_2267 = 2267;
   int MESSAGE_2268 = 2268;
   int MESSAGE_2269 = 2269;
   int MESSAGE_2270 = 2270;
   int MESSAGE_2271 = 2271;
   int MESSAGE_2272 = 2272;
   int MESSAGE_2273 = 2273;
   int MESSAGE_2274 = 2274;
   int MESSAGE_2275 = 2275;
   int MESSAGE_2276 = 2276;
   int MESSAGE_2277 = 2277;
   int MESSAGE_2278 = 2278;
   int MESSAGE_2279 = 2279;
   int MESSAGE_2280 = 2280;
   int MESSAGE_2281 = 2281;
   int MESSAGE_2282 = 2282;
   int MESSAGE_2283 = 2283;
   int MESSAGE_2284 = 2284;
   int MESSAGE_2285 = 2285;
   int MESSAGE_2286 = 2286;
   int MESSAGE_2287 = 2287;
   int MESSAGE_2288 = 2288;
   int MESSAGE_2289 = 2289;
   int MESSAGE_2290 = 2290;
   int MESSAGE_2291 = 2291;
   int MESSAGE_2292 = 2292;
   int MESSAGE_2293 = 2293;
   int MESSAGE_2294 = 2294;
   int MESSAGE_2295 = 2295;
   int MESSAGE_2296 = 2296;
   int MESSAGE_2297 = 2297;
   int MESSAGE_2298 = 2298;
   int MESSAGE_2299 = 2299;
   int MESSAGE_2300 = 2300;
   int MESSAGE_2301 = 2301;
   int MESSAGE_2302 = 2302;
   int MESSAGE_2303 = 2303;
   int MESSAGE_2304 = 2304;
   int MESSAGE_2305 = 2305;
   int MESSAGE_2306 = 2306;
   int MESSAGE_2307 = 2307;
   int MESSAGE_2308 = 2308;
   int MESSAGE_2309 = 2309;
   int MESSAGE_2310 = 2310;
   int MESSAGE_2311 = 2311;
   int MESSAGE_2312 = 2312;
   int MESSAGE_2313 = 2313;
   int MESSAGE_2314 = 2314;
   int MESSAGE_2315 = 2315;
   int MESSAGE_2316 = 2316;
   int MESSAGE_2317 = 2317;
   int MESSAGE_2318 = 2318;
   int MESSAGE_2319 = 2319;
   int MESSAGE_2320 = 2320;
   int MESSAGE_2321 = 2321;
   int MESSAGE_2322 = 2322;
   int MESSAGE_2323 = 2323;
   int MESSAGE_2324 = 2324;
   int MESSAGE_2325 = 2325;
   int MESSAGE_2326 = 2326;
   int MESSAGE_2327 = 2327;
   int MESSAGE_2328 = 2328;
   int MESSAGE_2329 = 2329;
   int MESSAGE_2330 = 2330;
   int MESSAGE_2331 = 2331;
   int MESSAGE_2332 = 2332;
   int MESSAGE_2333 = 2333;
   int MESSAGE_2334 = 2334;
   int MESSAGE_2335 = 2335;
   int MESSAGE_2336 = 2336;
   int MESSAGE_2337 = 2337;
   int MESSAGE_2338 = 2338;
   int MESSAGE_2339 = 2339;
   int MESSAGE_2340 = 2340;
   int MESSAGE_2341 = 2341;
   int MESSAGE_2342 = 2342;
   int MESSAGE_2343 = 2343;
   int MESSAGE_2344 = 2344;
   int MESSAGE_2345 = 2345;
   int MESSAGE_2346 = 2346;
   int MESSAGE_2347 = 2347;
   /**
    * MESSAGE_2348 holds the same value as DEFAULT_MESSAGE, declared further down. The two are
    * separate literals, so a change to one is not seen through the other.
    */
   int MESSAGE_2348 = 2348;
   int MESSAGE_2349 = 2349;
   int MESSAGE_2350 = 2350;
   int MESSAGE_2351 = 2351;
   int MESSAGE_2352 = 2352;
   int MESSAGE_2353 = 2353;
   int MESSAGE_2354 = 2354;
   int MESSAGE_2355 = 2355;
   int MESSAGE_2356 = 2356;
   int MESSAGE_2357 = 2357;
   int MESSAGE_2358 = 2358;
   int MESSAGE_2359 = 2359;
   int MESSAGE_2360 = 2360;
   int MESSAGE_2361 = 2361;
   int MESSAGE_2362 = 2362;
   int MESSAGE_2363 = 2363;
   int MESSAGE_2364 = 2364;
   int MESSAGE_2365 = 2365;
   int MESSAGE_2366 = 2366;
   int MESSAGE_2367 = 2367;
   int MESSAGE_2368 = 2368;
   int MESSAGE_2369 = 2369;
   int MESSAGE_2370 = 2370;
   int MESSAGE_2371 = 2371;
   int MESSAGE_2372 = 2372;
   int MESSAGE_2373 = 2373;
   int MESSAGE_2374 = 2374;
   int MESSAGE_2375 = 2375;
   int MESSAGE_2376 = 2376;
   int MESSAGE_2377 = 2377;
   int MESSAGE_2378 = 2378;
   int MESSAGE_2379 = 2379;
   int MESSAGE_2380 = 2380;
   int MESSAGE_2381 = 2381;
   int MESSAGE_2382 = 2382;
   int MESSAGE_2383 = 2383;
   int MESSAGE_2384 = 2384;
   int MESSAGE_2385 = 2385;
   int MESSAGE_2386 = 2386;
   int MESSAGE_2387 = 2387;
   int MESSAGE_2388 = 2388;
   int MESSAGE_2389 = 2389;
   int MESSAGE_2390 = 2390;
   int MESSAGE_2391 = 2391;
   int MESSAGE_2392 = 2392;
   int MESSAGE_2393 = 2393;
   int MESSAGE_2394 = 2394;
   int MESSAGE_2395 = 2395;
   int MESSAGE_2396 = 2396;
   int MESSAGE_2397 = 2397;
   int MESSAGE_2398 = 2398;
   int MESSAGE_2399 = 2399;
   int MESSAGE_2400 = 2400;
   int MESSAGE_2401 = 2401;
   int MESSAGE_2402 = 2402;
   int MESSAGE_2403 = 2403;
   int MESSAGE_2404 = 2404;
   int MESSAGE_2405 = 2405;
   int MESSAGE_2406 = 2406;
   int MESSAGE_2407 = 2407;
   int MESSAGE_2408 = 2408;
   int MESSAGE_2409 = 2409;
   int MESSAGE_2410 = 2410;
   int MESSAGE_2411 = 2411;
   int MESSAGE_2412 = 2412;
   int MESSAGE_2413 = 2413;
   int MESSAGE_2414 = 2414;
   int MESSAGE_2415 = 2415;
   int MESSAGE_2416 = 2416;
   int MESSAGE_2417 = 2417;
   int MESSAGE_2418 = 2418;
   int MESSAGE_2419 = 2419;
   int MESSAGE_2420 = 2420;
   int MESSAGE_2421 = 2421;
   int MESSAGE_2422 = 2422;
   int MESSAGE_2423 = 2423;
   int MESSAGE_2424 = 2424;
   int MESSAGE_2425 = 2425;
   int MESSAGE_2426 = 2426;
   int MESSAGE_2427 = 2427;
   int MESSAGE_2428 = 2428;
   int MESSAGE_2429 = 2429;
   int MESSAGE_2430 = 2430;
   int MESSAGE_2431 = 2431;
   int MESSAGE_2432 = 2432;
   int MESSAGE_2433 = 2433;
   int MESSAGE_2434 = 2434;
   int MESSAGE_2435 = 2435;
   int MESSAGE_2436 = 2436;
   int MESSAGE_2437 = 2437;
   int MESSAGE_2438 = 2438;
   int MESSAGE_2439 = 2439;
   int MESSAGE_2440 = 2440;
   int MESSAGE_2441 = 2441;
   int MESSAGE_2442 = 2442;
   int MESSAGE_2443 = 2443;
   int MESSAGE_2444 = 2444;
   int MESSAGE_2445 = 2445;
   int MESSAGE_2446 = 2446;
   int MESSAGE_2447 = 2447;
   int MESSAGE_2448 = 2448;
   int MESSAGE_2449 = 2449;
   int MESSAGE_2450 = 2450;
   int MESSAGE_2451 = 2451;
   int MESSAGE_2452 = 2452;
   int MESSAGE_2453 = 2453;
   int MESSAGE_2454 = 2454;
   int MESSAGE_2455 = 2455;
   int MESSAGE_2456 = 2456;
   int MESSAGE_2457 = 2457;
   int MESSAGE_2458 = 2458;
   int MESSAGE_2459 = 2459;
   int MESSAGE_2460 = 2460;
   int MESSAGE_2461 = 2461;
   int MESSAGE_2462 = 2462;
   int MESSAGE_2463 = 2463;
   int MESSAGE_2464 = 2464;
   int MESSAGE_2465 = 2465;
   int MESSAGE_2466 = 2466;
   int MESSAGE_2467 = 2467;
   int MESSAGE_2468 = 2468;
   int MESSAGE_2469 = 2469;
   int MESSAGE_2470 = 2470;
   int MESSAGE_2471 = 2471;
   int MESSAGE_2472 = 2472;
   int MESSAGE_2473 = 2473;
   int MESSAGE_2474 = 2474;
   int MESSAGE_2475 = 2475;
   int MESSAGE_2476 = 2476;
   int MESSAGE_2477 = 2477;
   int MESSAGE_2478 = 2478;
   int MESSAGE_2479 = 2479;
   int MESSAGE_2480 = 2480;
   int MESSAGE_2481 = 2481;
   int MESSAGE_2482 = 2482;
   int MESSAGE_2483 = 2483;
   int MESSAGE_2484 = 2484;
   int MESSAGE_2485 = 2485;
   int MESSAGE_2486 = 2486;
   int MESSAGE_2487 = 2487;
   int MESSAGE_2488 = 2488;
   int MESSAGE_2489 = 2489;
   int MESSAGE_2490 = 2490;
   int MESSAGE_2491 = 2491;
   int MESSAGE_2492 = 2492;
   int MESSAGE_2493 = 2493;
   int MESSAGE_2494 = 2494;
   int MESSAGE_2495 = 2495;
   int MESSAGE_2496 = 2496;
   int MESSAGE_2497 = 2497;
   int MESSAGE_2498 = 2498;
   int MESSAGE_2499 = 2499;
   int MESSAGE_2500 = 2500;
   int MESSAGE_2501 = 2501;
   int MESSAGE_2502 = 2502;
   int MESSAGE_2503 = 2503;
   int MESSAGE_2504 = 2504;
   int MESSAGE_2505 = 2505;
   int MESSAGE_2506 = 2506;
   int MESSAGE_2507 = 2507;
   int MESSAGE_2508 = 2508;
   int MESSAGE_2509 = 2509;
   int MESSAGE_2510 = 2510;
   int MESSAGE_2511 = 2511;
   int MESSAGE_2512 = 2512;
   int MESSAGE_2513 = 2513;
   int MESSAGE_2514 = 2514;
   int MESSAGE_2515 = 2515;
   int MESSAGE_2516 = 2516;
   int MESSAGE_2517 = 2517;
   int MESSAGE_2518 = 2518;
   int MESSAGE_2519 = 2519;
   int MESSAGE_2520 = 2520;
   int MESSAGE_2521 = 2521;
   int MESSAGE_2522 = 2522;
   int MESSAGE_2523 = 2523;
   int MESSAGE_2524 = 2524;
   int MESSAGE_2525 = 2525;
   int MESSAGE_2526 = 2526;
   int MESSAGE_2527 = 2527;
   int MESSAGE_2528 = 2528;
   int MESSAGE_2529 = 2529;
   int MESSAGE_2530 = 2530;
   int MESSAGE_2531 = 2531;
   int MESSAGE_2532 = 2532;
   int MESSAGE_2533 = 2533;
   int MESSAGE_2534 = 2534;
   int MESSAGE_2535 = 2535;
   int MESSAGE_2536 = 2536;
   int MESSAGE_2537 = 2537;
   int MESSAGE_2538 = 2538;
   int MESSAGE_2539 = 2539;
   int MESSAGE_2540 = 2540;
   int MESSAGE_2541 = 2541;
   int MESSAGE_2542 = 2542;
   int MESSAGE_2543 = 2543;
   int MESSAGE_2544 = 2544;
   int MESSAGE_2545 = 2545;
   int MESSAGE_2546 = 2546;
   int MESSAGE_2547 = 2547;
   int MESSAGE_2548 = 2548;
   int MESSAGE_2549 = 2549;
   int MESSAGE_2550 = 2550;
   int MESSAGE_2551 = 2551;
   int MESSAGE_2552 = 2552;
   int MESSAGE_2553 = 2553;
   int MESSAGE_2554 = 2554;
   int MESSAGE_2555 = 2555;
   int MESSAGE_2556 = 2556;
   int MESSAGE_2557 = 2557;
   int MESSAGE_2558 = 2558;
   int MESSAGE_2559 = 2559;
   int MESSAGE_2560 = 2560;
   int MESSAGE_2561 = 2561;
   int MESSAGE_2562 = 2562;
   int MESSAGE_2563 = 2563;
   int MESSAGE_2564 = 2564;
   int MESSAGE_2565 = 2565;
   int MESSAGE_2566 = 2566;
   int MESSAGE_2567 = 2567;
   int MESSAGE_2568 = 2568;
   int MESSAGE_2569 = 2569;
   int MESSAGE_2570 = 2570;
   int MESSAGE_2571 = 2571;
   int MESSAGE_2572 = 2572;
   int MESSAGE_2573 = 2573;
   int MESSAGE_2574 = 2574;
   int MESSAGE_2575 = 2575;
   int MESSAGE_2576 = 2576;
   int MESSAGE_2577 = 2577;
   int MESSAGE_2578 = 2578;
   int MESSAGE_2579 = 2579;
   int MESSAGE_2580 = 2580;
   int MESSAGE_2581 = 2581;
   int MESSAGE_2582 = 2582;
   int MESSAGE_2583 = 2583;
   int MESSAGE_2584 = 2584;
   int MESSAGE_2585 = 2585;
   int MESSAGE_2586 = 2586;
   int MESSAGE_2587 = 2587;
   int MESSAGE_2588 = 2588;
   int MESSAGE_2589 = 2589;
   int MESSAGE_2590 = 2590;
   int MESSAGE_2591 = 2591;
   int MESSAGE_2592 = 2592;
   int MESSAGE_2593 = 2593;
   int MESSAGE_2594 = 2594;
   int MESSAGE_2595 = 2595;
   int MESSAGE_2596 = 2596;
   int MESSAGE_2597 = 2597;
   int MESSAGE_2598 = 2598;
   int MESSAGE_2599 = 2599;
   int MESSAGE_2600 = 2600;
   int MESSAGE_2601 = 2601;
   int MESSAGE_2602 = 2602;
   int MESSAGE_2603 = 2603;
   int MESSAGE_2604 = 2604;
   int MESSAGE_2605 = 2605;
   int MESSAGE_2606 = 2606;
   int MESSAGE_2607 = 2607;
   int MESSAGE_2608 = 2608;
   int MESSAGE_2609 = 2609;
   int MESSAGE_2610 = 2610;
   int MESSAGE_2611 = 2611;
   int MESSAGE_2612 = 2612;
   int MESSAGE_2613 = 2613;
   int MESSAGE_2614 = 2614;
   int MESSAGE_2615 = 2615;
   int MESSAGE_2616 = 2616;
   int MESSAGE_2617 = 2617;
   int MESSAGE_2618 = 2618;
   int MESSAGE_2619 = 2619;
   int MESSAGE_2620 = 2620;
   int MESSAGE_2621 = 2621;
   int MESSAGE_2622 = 2622;
   int MESSAGE_2623 = 2623;
   int MESSAGE_2624 = 2624;
   int MESSAGE_2625 = 2625;
   int MESSAGE_2626 = 2626;
   int MESSAGE_2627 = 2627;
   int MESSAGE_2628 = 2628;
   int MESSAGE_2629 = 2629;
   int MESSAGE_2630 = 2630;
   int MESSAGE_2631 = 2631;
   int MESSAGE_2632 = 2632;
   int MESSAGE_2633 = 2633;
   int MESSAGE_2634 = 2634;
   int MESSAGE_2635 = 2635;
   int MESSAGE_2636 = 2636;
   int MESSAGE_2637 = 2637;
   int MESSAGE_2638 = 2638;
   int MESSAGE_2639 = 2639;
   int MESSAGE_2640 = 2640;
   int MESSAGE_2641 = 2641;
   int MESSAGE_2642 = 2642;
   int MESSAGE_2643 = 2643;
   int MESSAGE_2644 = 2644;
   int MESSAGE_2645 = 2645;
   int MESSAGE_2646 = 2646;
   int MESSAGE_2647 = 2647;
   int MESSAGE_2648 = 2648;
   int MESSAGE_2649 = 2649;
   int MESSAGE_2650 = 2650;
   int MESSAGE_2651 = 2651;
   int MESSAGE_2652 = 2652;
   int MESSAGE_2653 = 2653;
   int MESSAGE_2654 = 2654;
   int MESSAGE_2655 = 2655;
   int MESSAGE_2656 = 2656;
   int MESSAGE_2657 = 2657;
   int MESSAGE_2658 = 2658;
   int MESSAGE_2659 = 2659;
   int MESSAGE_2660 = 2660;
   int MESSAGE_2661 = 2661;
   int MESSAGE_2662 = 2662;
   int MESSAGE_2663 = 2663;
   int MESSAGE_2664 = 2664;
   int MESSAGE_2665 = 2665;
   int MESSAGE_2666 = 2666;
   int MESSAGE_2667 = 2667;
   int MESSAGE_2668 = 2668;
   int MESSAGE_2669 = 2669;
   int MESSAGE_2670 = 2670;
   int MESSAGE_2671 = 2671;
   int MESSAGE_2672 = 2672;
   int MESSAGE_2673 = 2673;
   int MESSAGE_2674 = 2674;
   int MESSAGE_2675 = 2675;
   int MESSAGE_2676 = 2676;
   int MESSAGE_2677 = 2677;
   int MESSAGE_2678 = 2678;
   int MESSAGE_2679 = 2679;
   int MESSAGE_2680 = 2680;
   int MESSAGE_2681 = 2681;
   int MESSAGE_2682 = 2682;
   int MESSAGE_2683 = 2683;
   int MESSAGE_2684 = 2684;
   int MESSAGE_2685 = 2685;
   int MESSAGE_2686 = 2686;
   int MESSAGE_2687 = 2687;
   int MESSAGE_2688 = 2688;
   int MESSAGE_2689 = 2689;
   int MESSAGE_2690 = 2690;
   int MESSAGE_2691 = 2691;
   int MESSAGE_2692 = 2692;
   int MESSAGE_2693 = 2693;
   int MESSAGE_2694 = 2694;
   int MESSAGE_2695 = 2695;
   int MESSAGE_2696 = 2696;
   int MESSAGE_2697 = 2697;
   int MESSAGE_2698 = 2698;
   int MESSAGE_2699 = 2699;
   int MESSAGE_2700 = 2700;
   int MESSAGE_2701 = 2701;
   int MESSAGE_2702 = 2702;
   int MESSAGE_2703 = 2703;
   int MESSAGE_2704 = 2704;
   int MESSAGE_2705 = 2705;
   int MESSAGE_2706 = 2706;
   int MESSAGE_2707 = 2707;
   int MESSAGE_2708 = 2708;
   int MESSAGE_2709 = 2709;
   int MESSAGE_2710 = 2710;
   int MESSAGE_2711 = 2711;
   int MESSAGE_2712 = 2712;
   int MESSAGE_2713 = 2713;
   int MESSAGE_2714 = 2714;
   int MESSAGE_2715 = 2715;
   int MESSAGE_2716 = 2716;
   int MESSAGE_2717 = 2717;
   int MESSAGE_2718 = 2718;
   int MESSAGE_2719 = 2719;
   int MESSAGE_2720 = 2720;
   int MESSAGE_2721 = 2721;
   int MESSAGE_2722 = 2722;
   int MESSAGE_2723 = 2723;
   int MESSAGE_2724 = 2724;
   int MESSAGE_2725 = 2725;
   int MESSAGE_2726 = 2726;
   int MESSAGE_2727 = 2727;
   int MESSAGE_2728 = 2728;
   int MESSAGE_2729 = 2729;
   int MESSAGE_2730 = 2730;
   int MESSAGE_2731 = 2731;
   int MESSAGE_2732 = 2732;
   int MESSAGE_2733 = 2733;
   int MESSAGE_2734 = 2734;
   int MESSAGE_2735 = 2735;
   int MESSAGE_2736 = 2736;
   int MESSAGE_2737 = 2737;
   int MESSAGE_2738 = 2738;
   int MESSAGE_2739 = 2739;
   int MESSAGE_2740 = 2740;
   int MESSAGE_2741 = 2741;
   int MESSAGE_2742 = 2742;
   int MESSAGE_2743 = 2743;
   int MESSAGE_2744 = 2744;
   int MESSAGE_2745 = 2745;
   int MESSAGE_2746 = 2746;
   int MESSAGE_2747 = 2747;
   int MESSAGE_2748 = 2748;
   int MESSAGE_2749 = 2749;
   int MESSAGE_2750 = 2750;
   int MESSAGE_2751 = 2751;
   int MESSAGE_2752 = 2752;
   int MESSAGE_2753 = 2753;
   int MESSAGE_2754 = 2754;
   int MESSAGE_2755 = 2755;
   int MESSAGE_2756 = 2756;
   int MESSAGE_2757 = 2757;
   int MESSAGE_2758 = 2758;
   int MESSAGE_2759 = 2759;
   int MESSAGE_2760 = 2760;
   int MESSAGE_2761 = 2761;
   int MESSAGE_2762 = 2762;
   int MESSAGE_2763 = 2763;
   int MESSAGE_2764 = 2764;
   int MESSAGE_2765 = 2765;
   int MESSAGE_2766 = 2766;
   int MESSAGE_2767 = 2767;
   int MESSAGE_2768 = 2768;
   int MESSAGE_2769 = 2769;
   int MESSAGE_2770 = 2770;
   int MESSAGE_2771 = 2771;
   int MESSAGE_2772 = 2772;
   int MESSAGE_2773 = 2773;
   int MESSAGE_2774 = 2774;
   int MESSAGE_2775 = 2775;
   int MESSAGE_2776 = 2776;
   int MESSAGE_2777 = 2777;
   int MESSAGE_2778 = 2778;
   int MESSAGE_2779 = 2779;
   int MESSAGE_2780 = 2780;
   int MESSAGE_2781 = 2781;
   int MESSAGE_2782 = 2782;
   int MESSAGE_2783 = 2783;
   int MESSAGE_2784 = 2784;
   int MESSAGE_2785 = 2785;
   int MESSAGE_2786 = 2786;
   int MESSAGE_2787 = 2787;
   int MESSAGE_2788 = 2788;
   int MESSAGE_2789 = 2789;
   int MESSAGE_2790 = 2790;
   int MESSAGE_2791 = 2791;
   int MESSAGE_2792 = 2792;
   int MESSAGE_2793 = 2793;
   int MESSAGE_2794 = 2794;
   int MESSAGE_2795 = 2795;
   int MESSAGE_2796 = 2796;
   int MESSAGE_2797 = 2797;
   int MESSAGE_2798 = 2798;
   int MESSAGE_2799 = 2799;
   int MESSAGE_2800 = 2800;
   int MESSAGE_2801 = 2801;
   int MESSAGE_2802 = 2802;
   int MESSAGE_2803 = 2803;
   int MESSAGE_2804 = 2804;
   int MESSAGE_2805 = 2805;
   int MESSAGE_2806 = 2806;
   int MESSAGE_2807 = 2807;
   int MESSAGE_2808 = 2808;
   int MESSAGE_2809 = 2809;
   int MESSAGE_2810 = 2810;
   int MESSAGE_2811 = 2811;
   int MESSAGE_2812 = 2812;
   int MESSAGE_2813 = 2813;
   int MESSAGE_2814 = 2814;
   int MESSAGE_2815 = 2815;
   int MESSAGE_2816 = 2816;
   int MESSAGE_2817 = 2817;
   int MESSAGE_2818 = 2818;
   int MESSAGE_2819 = 2819;
   int MESSAGE_2820 = 2820;
   int MESSAGE_2821 = 2821;
   int MESSAGE_2822 = 2822;
   int MESSAGE_2823 = 2823;
   int MESSAGE_2824 = 2824;
   int MESSAGE_2825 = 2825;
   int MESSAGE_2826 = 2826;
   int MESSAGE_2827 = 2827;
   int MESSAGE_2828 = 2828;
   int MESSAGE_2829 = 2829;
   int MESSAGE_2830 = 2830;
   int MESSAGE_2831 = 2831;
   int MESSAGE_2832 = 2832;
   int MESSAGE_2833 = 2833;
   int MESSAGE_2834 = 2834;
   int MESSAGE_2835 = 2835;
   int MESSAGE_2836 = 2836;
   int MESSAGE_2837 = 2837;
   int MESSAGE_2838 = 2838;
   int MESSAGE_2839 = 2839;
   int MESSAGE_2840 = 2840;
   int MESSAGE_2841 = 2841;
   int MESSAGE_2842 = 2842;
   int MESSAGE_2843 = 2843;
   int MESSAGE_2844 = 2844;
   int MESSAGE_2845 = 2845;
   int MESSAGE_2846 = 2846;
   int MESSAGE_2847 = 2847;
   int MESSAGE_2848 = 2848;
   int MESSAGE_2849 = 2849;
   int MESSAGE_2850 = 2850;
   int MESSAGE_2851 = 2851;
   int MESSAGE_2852 = 2852;
   int MESSAGE_2853 = 2853;
   int MESSAGE_2854 = 2854;
   int MESSAGE_2855 = 2855;
   int MESSAGE_2856 = 2856;
   int MESSAGE_2857 = 2857;
   int MESSAGE_2858 = 2858;
   int MESSAGE_2859 = 2859;
   int MESSAGE_2860 = 2860;
   int MESSAGE_2861 = 2861;
   int MESSAGE_2862 = 2862;
   int MESSAGE_2863 = 2863;
   int MESSAGE_2864 = 2864;
   int MESSAGE_2865 = 2865;
   int MESSAGE_2866 = 2866;
   int MESSAGE_2867 = 2867;
   int MESSAGE_2868 = 2868;
   int MESSAGE_2869 = 2869;
   int MESSAGE_2870 = 2870;
   int MESSAGE_2871 = 2871;
   int MESSAGE_2872 = 2872;
   int MESSAGE_2873 = 2873;
   int MESSAGE_2874 = 2874;
   int MESSAGE_2875 = 2875;
   int MESSAGE_2876 = 2876;
   int MESSAGE_2877 = 2877;
   int MESSAGE_2878 = 2878;
   int MESSAGE_2879 = 2879;
   int MESSAGE_2880 = 2880;
   int MESSAGE_2881 = 2881;
   int MESSAGE_2882 = 2882;
   int MESSAGE_2883 = 2883;
   int MESSAGE_2884 = 2884;
   int MESSAGE_2885 = 2885;
   int MESSAGE_2886 = 2886;
   int MESSAGE_2887 = 2887;
   int MESSAGE_2888 = 2888;
   int MESSAGE_2889 = 2889;
   int MESSAGE_2890 = 2890;
   int MESSAGE_2891 = 2891;
   int MESSAGE_2892 = 2892;
   int MESSAGE_2893 = 2893;
   int MESSAGE_2894 = 2894;
   int MESSAGE_2895 = 2895;
   int MESSAGE_2896 = 2896;
   int MESSAGE_2897 = 2897;
   int MESSAGE_2898 = 2898;
   int MESSAGE_2899 = 2899;
   int MESSAGE_2900 = 2900;
   int MESSAGE_2901 = 2901;
   int MESSAGE_2902 = 2902;
   int MESSAGE_2903 = 2903;
   int MESSAGE_2904 = 2904;
   int MESSAGE_2905 = 2905;
   int MESSAGE_2906 = 2906;
   int MESSAGE_2907 = 2907;
   int MESSAGE_2908 = 2908;
   int MESSAGE_2909 = 2909;
   int MESSAGE_2910 = 2910;
   int MESSAGE_2911 = 2911;
   int MESSAGE_2912 = 2912;
   int MESSAGE_2913 = 2913;
   int MESSAGE_2914 = 2914;
   int MESSAGE_2915 = 2915;
   int MESSAGE_2916 = 2916;
   int MESSAGE_2917 = 2917;
   int MESSAGE_2918 = 2918;
   int MESSAGE_2919 = 2919;
   int MESSAGE_2920 = 2920;
   int MESSAGE_2921 = 2921;
   int MESSAGE_2922 = 2922;
   int MESSAGE_2923 = 2923;
   int MESSAGE_2924 = 2924;
   int MESSAGE_2925 = 2925;
   int MESSAGE_2926 = 2926;
   int MESSAGE_2927 = 2927;
   int MESSAGE_2928 = 2928;
   int MESSAGE_2929 = 2929;
   int MESSAGE_2930 = 2930;
   int MESSAGE_2931 = 2931;
   int MESSAGE_2932 = 2932;
   int MESSAGE_2933 = 2933;
   int MESSAGE_2934 = 2934;
   int MESSAGE_2935 = 2935;
   int MESSAGE_2936 = 2936;
   int MESSAGE_2937 = 2937;
   int MESSAGE_2938 = 2938;
   int MESSAGE_2939 = 2939;
   int MESSAGE_2940 = 2940;
   int MESSAGE_2941 = 2941;
   int MESSAGE_2942 = 2942;
   int MESSAGE_2943 = 2943;
   int MESSAGE_2944 = 2944;
   int MESSAGE_2945 = 2945;
   int MESSAGE_2946 = 2946;
   int MESSAGE_2947 = 2947;
   int MESSAGE_2948 = 2948;
   int MESSAGE_2949 = 2949;
   int MESSAGE_2950 = 2950;
   int MESSAGE_2951 = 2951;
   int MESSAGE_2952 = 2952;
   int MESSAGE_2953 = 2953;
   int MESSAGE_2954 = 2954;
   int MESSAGE_2955 = 2955;
   int MESSAGE_2956 = 2956;
   int MESSAGE_2957 = 2957;
   int MESSAGE_2958 = 2958;
   int MESSAGE_2959 = 2959;
   int MESSAGE_2960 = 2960;
   int MESSAGE_2961 = 2961;
   int MESSAGE_2962 = 2962;
   int MESSAGE_2963 = 2963;
   int MESSAGE_2964 = 2964;
   int MESSAGE_2965 = 2965;
   int MESSAGE_2966 = 2966;
   int MESSAGE_2967 = 2967;
   int MESSAGE_2968 = 2968;
   int MESSAGE_2969 = 2969;
   int MESSAGE_2970 = 2970;
   int MESSAGE_2971 = 2971;
   int MESSAGE_2972 = 2972;
   int MESSAGE_2973 = 2973;
   int MESSAGE_2974 = 2974;
   int MESSAGE_2975 = 2975;
   int MESSAGE_2976 = 2976;
   int MESSAGE_2977 = 2977;
   int MESSAGE_2978 = 2978;
   int MESSAGE_2979 = 2979;
   int MESSAGE_2980 = 2980;
   int MESSAGE_2981 = 2981;
   int MESSAGE_2982 = 2982;
   int MESSAGE_2983 = 2983;
   int MESSAGE_2984 = 2984;
   int MESSAGE_2985 = 2985;
   int MESSAGE_2986 = 2986;
   int MESSAGE_2987 = 2987;
   int MESSAGE_2988 = 2988;
   int MESSAGE_2989 = 2989;
   int MESSAGE_2990 = 2990;
   int MESSAGE_2991 = 2991;
   int MESSAGE_2992 = 2992;
   int MESSAGE_2993 = 2993;
   int MESSAGE_2994 = 2994;
   int MESSAGE_2995 = 2995;
   int MESSAGE_2996 = 2996;
   int MESSAGE_2997 = 2997;
   int MESSAGE_2998 = 2998;
   int MESSAGE_2999 = 2999;
   int MESSAGE_3000 = 3000;
   int MESSAGE_3001 = 3001;
   int MESSAGE_3002 = 3002;
   int MESSAGE_3003 = 3003;
   int MESSAGE_3004 = 3004;
   int MESSAGE_3005 = 3005;
   int MESSAGE_3006 = 3006;
   int MESSAGE_3007 = 3007;
   int MESSAGE_3008 = 3008;
   int MESSAGE_3009 = 3009;
   int MESSAGE_3010 = 3010;
   int MESSAGE_3011 = 3011;
   int MESSAGE_3012 = 3012;
   int MESSAGE_3013 = 3013;
   int MESSAGE_3014 = 3014;
   int MESSAGE_3015 = 3015;
   int MESSAGE_3016 = 3016;
   int MESSAGE_3017 = 3017;
   int MESSAGE_3018 = 3018;
   int MESSAGE_3019 = 3019;
   int MESSAGE_3020 = 3020;
   int MESSAGE_3021 = 3021;
   int MESSAGE_3022 = 3022;
   int MESSAGE_3023 = 3023;
   int MESSAGE_3024 = 3024;
   int MESSAGE_3025 = 3025;
   int MESSAGE_3026 = 3026;
   int MESSAGE_3027 = 3027;
   int MESSAGE_3028 = 3028;
   int MESSAGE_3029 = 3029;
   int MESSAGE_3030 = 3030;
   int MESSAGE_3031 = 3031;
   int MESSAGE_3032 = 3032;
   int MESSAGE_3033 = 3033;
   int MESSAGE_3034 = 3034;
   int MESSAGE_3035 = 3035;
   int MESSAGE_3036 = 3036;
   int MESSAGE_3037 = 3037;
   int MESSAGE_3038 = 3038;
   int MESSAGE_3039 = 3039;
   int MESSAGE_3040 = 3040;
   int MESSAGE_3041 = 3041;
   int MESSAGE_3042 = 3042;
   int MESSAGE_3043 = 3043;
   int MESSAGE_3044 = 3044;
   int MESSAGE_3045 = 3045;
   int MESSAGE_3046 = 3046;
   int MESSAGE_3047 = 3047;
   int MESSAGE_3048 = 3048;
   int MESSAGE_3049 = 3049;
   int MESSAGE_3050 = 3050;
   int MESSAGE_3051 = 3051;
   int MESSAGE_3052 = 3052;
   int MESSAGE_3053 = 3053;
   int MESSAGE_3054 = 3054;
   int MESSAGE_3055 = 3055;
   int MESSAGE_3056 = 3056;
   int MESSAGE_3057 = 3057;
   int MESSAGE_3058 = 3058;
   int MESSAGE_3059 = 3059;
   int MESSAGE_3060 = 3060;
   int MESSAGE_3061 = 3061;
   int MESSAGE_3062 = 3062;
   int MESSAGE_3063 = 3063;
   int MESSAGE_3064 = 3064;
   int MESSAGE_3065 = 3065;
   int MESSAGE_3066 = 3066;
   int MESSAGE_3067 = 3067;
   int MESSAGE_3068 = 3068;
   /**
    * MESSAGE_3069 is the last value of the longest block. The numbers 3070 and 3071 have no name,
    * and 3072 belongs to the next block, so this block can grow by at most two members before a
    * value divided by 1024 gives 3 instead of 2.
    */
   int MESSAGE_3069 = 3069;
   /**
    * The third block starts exactly at 3072, which is 3 times 1024, and runs to 3104, for 33
    * values. Its largest position within the block is 3104 minus 3072, or 32.
    */
   int MESSAGE_3072 = 3072;
   int MESSAGE_3073 = 3073;
   int MESSAGE_3074 = 3074;
   int MESSAGE_3075 = 3075;
   int MESSAGE_3076 = 3076;
   int MESSAGE_3077 = 3077;
   int MESSAGE_3078 = 3078;
   int MESSAGE_3079 = 3079;
   int MESSAGE_3080 = 3080;
   int MESSAGE_3081 = 3081;
   int MESSAGE_3082 = 3082;
   int MESSAGE_3083 = 3083;
   int MESSAGE_3084 = 3084;
   int MESSAGE_3085 = 3085;
   int MESSAGE_3086 = 3086;
   int MESSAGE_3087 = 3087;
   int MESSAGE_3088 = 3088;
   int MESSAGE_3089 = 3089;
   int MESSAGE_3090 = 3090;
   int MESSAGE_3091 = 3091;
   int MESSAGE_3092 = 3092;
   int MESSAGE_3093 = 3093;
   int MESSAGE_3094 = 3094;
   int MESSAGE_3095 = 3095;
   int MESSAGE_3096 = 3096;
   int MESSAGE_3097 = 3097;
   int MESSAGE_3098 = 3098;
   int MESSAGE_3099 = 3099;
   int MESSAGE_3100 = 3100;
   int MESSAGE_3101 = 3101;
   int MESSAGE_3102 = 3102;
   int MESSAGE_3103 = 3103;
   int MESSAGE_3104 = 3104;
   /**
    * The fourth block holds 4096 through 4112, seventeen values. 4096 is 4 times 1024 and also 2
    * to the 12th, so for every value in this block, shifting right by 10 gives 4.
    */
   int MESSAGE_4096 = 4096;
   int MESSAGE_4097 = 4097;
   int MESSAGE_4098 = 4098;
   int MESSAGE_4099 = 4099;
   int MESSAGE_4100 = 4100;
   int MESSAGE_4101 = 4101;
   int MESSAGE_4102 = 4102;
   int MESSAGE_4103 = 4103;
   int MESSAGE_4104 = 4104;
   int MESSAGE_4105 = 4105;
   int MESSAGE_4106 = 4106;
   int MESSAGE_4107 = 4107;
   int MESSAGE_4108 = 4108;
   int MESSAGE_4109 = 4109;
   int MESSAGE_4110 = 4110;
   int MESSAGE_4111 = 4111;
   int MESSAGE_4112 = 4112;
   /**
    * The fifth block runs from 5120, which is 5 times 1024, to 5179: 60 values at positions 0
    * through 59.
    */
   int MESSAGE_5120 = 5120;
   int MESSAGE_5121 = 5121;
   int MESSAGE_5122 = 5122;
   int MESSAGE_5123 = 5123;
   int MESSAGE_5124 = 5124;
   int MESSAGE_5125 = 5125;
   int MESSAGE_5126 = 5126;
   int MESSAGE_5127 = 5127;
   int MESSAGE_5128 = 5128;
   int MESSAGE_5129 = 5129;
   int MESSAGE_5130 = 5130;
   int MESSAGE_5131 = 5131;
   int MESSAGE_5132 = 5132;
   int MESSAGE_5133 = 5133;
   int MESSAGE_5134 = 5134;
   int MESSAGE_5135 = 5135;
   int MESSAGE_5136 = 5136;
   int MESSAGE_5137 = 5137;
   int MESSAGE_5138 = 5138;
   int MESSAGE_5139 = 5139;
   int MESSAGE_5140 = 5140;
   int MESSAGE_5141 = 5141;
   int MESSAGE_5142 = 5142;
   int MESSAGE_5143 = 5143;
   int MESSAGE_5144 = 5144;
   int MESSAGE_5145 = 5145;
   int MESSAGE_5146 = 5146;
   int MESSAGE_5147 = 5147;
   int MESSAGE_5148 = 5148;
   int MESSAGE_5149 = 5149;
   int MESSAGE_5150 = 5150;
   int MESSAGE_5151 = 5151;
   int MESSAGE_5152 = 5152;
   int MESSAGE_5153 = 5153;
   int MESSAGE_5154 = 5154;
   int MESSAGE_5155 = 5155;
   int MESSAGE_5156 = 5156;
   int MESSAGE_5157 = 5157;
   int MESSAGE_5158 = 5158;
   int MESSAGE_5159 = 5159;
   int MESSAGE_5160 = 5160;
   int MESSAGE_5161 = 5161;
   int MESSAGE_5162 = 5162;
   int MESSAGE_5163 = 5163;
   int MESSAGE_5164 = 5164;
   int MESSAGE_5165 = 5165;
   int MESSAGE_5166 = 5166;
   int MESSAGE_5167 = 5167;
   int MESSAGE_5168 = 5168;
   int MESSAGE_5169 = 5169;
   int MESSAGE_5170 = 5170;
   int MESSAGE_5171 = 5171;
   int MESSAGE_5172 = 5172;
   int MESSAGE_5173 = 5173;
   int MESSAGE_5174 = 5174;
   int MESSAGE_5175 = 5175;
   int MESSAGE_5176 = 5176;
   int MESSAGE_5177 = 5177;
   int MESSAGE_5178 = 5178;
   int MESSAGE_5179 = 5179;
   /**
    * The sixth block runs from 6144, or 6 times 1024, to 6181: 6181 minus 6144 plus 1 is 38
    * values.
    */
   int MESSAGE_6144 = 6144;
   int MESSAGE_6145 = 6145;
   int MESSAGE_6146 = 6146;
   int MESSAGE_6147 = 6147;
   int MESSAGE_6148 = 6148;
   int MESSAGE_6149 = 6149;
   int MESSAGE_6150 = 6150;
   int MESSAGE_6151 = 6151;
   int MESSAGE_6152 = 6152;
   int MESSAGE_6153 = 6153;
   int MESSAGE_6154 = 6154;
   int MESSAGE_6155 = 6155;
   int MESSAGE_6156 = 6156;
   int MESSAGE_6157 = 6157;
   int MESSAGE_6158 = 6158;
   int MESSAGE_6159 = 6159;
   int MESSAGE_6160 = 6160;
   int MESSAGE_6161 = 6161;
   int MESSAGE_6162 = 6162;
   int MESSAGE_6163 = 6163;
   int MESSAGE_6164 = 6164;
   int MESSAGE_6165 = 6165;
   int MESSAGE_6166 = 6166;
   int MESSAGE_6167 = 6167;
   int MESSAGE_6168 = 6168;
   int MESSAGE_6169 = 6169;
   int MESSAGE_6170 = 6170;
   int MESSAGE_6171 = 6171;
   int MESSAGE_6172 = 6172;
   int MESSAGE_6173 = 6173;
   int MESSAGE_6174 = 6174;
   int MESSAGE_6175 = 6175;
   int MESSAGE_6176 = 6176;
   int MESSAGE_6177 = 6177;
   int MESSAGE_6178 = 6178;
   int MESSAGE_6179 = 6179;
   int MESSAGE_6180 = 6180;
   int MESSAGE_6181 = 6181;
   /**
    * The seventh block runs from 7168, or 7 times 1024, to 7285: 7285 minus 7168 plus 1 is 118
    * values.
    */
   int MESSAGE_7168 = 7168;
   int MESSAGE_7169 = 7169;
   int MESSAGE_7170 = 7170;
   int MESSAGE_7171 = 7171;
   int MESSAGE_7172 = 7172;
   int MESSAGE_7173 = 7173;
   int MESSAGE_7174 = 7174;
   int MESSAGE_7175 = 7175;
   int MESSAGE_7176 = 7176;
   int MESSAGE_7177 = 7177;
   int MESSAGE_7178 = 7178;
   int MESSAGE_7179 = 7179;
   int MESSAGE_7180 = 7180;
   int MESSAGE_7181 = 7181;
   int MESSAGE_7182 = 7182;
   int MESSAGE_7183 = 7183;
   int MESSAGE_7184 = 7184;
   int MESSAGE_7185 = 7185;
   int MESSAGE_7186 = 7186;
   int MESSAGE_7187 = 7187;
   int MESSAGE_7188 = 7188;
   int MESSAGE_7189 = 7189;
   int MESSAGE_7190 = 7190;
   int MESSAGE_7191 = 7191;
   int MESSAGE_7192 = 7192;
   int MESSAGE_7193 = 7193;
   int MESSAGE_7194 = 7194;
   int MESSAGE_7195 = 7195;
   int MESSAGE_7196 = 7196;
   int MESSAGE_7197 = 7197;
   int MESSAGE_7198 = 7198;
   int MESSAGE_7199 = 7199;
   int MESSAGE_7200 = 7200;
   int MESSAGE_7201 = 7201;
   int MESSAGE_7202 = 7202;
   int MESSAGE_7203 = 7203;
   int MESSAGE_7204 = 7204;
   int MESSAGE_7205 = 7205;
   int MESSAGE_7206 = 7206;
   int MESSAGE_7207 = 7207;
   int MESSAGE_7208 = 7208;
   int MESSAGE_7209 = 7209;
   int MESSAGE_7210 = 7210;
   int MESSAGE_7211 = 7211;
   int MESSAGE_7212 = 7212;
   int MESSAGE_7213 = 7213;
   int MESSAGE_7214 = 7214;
   int MESSAGE_7215 = 7215;
   int MESSAGE_7216 = 7216;
   int MESSAGE_7217 = 7217;
   int MESSAGE_7218 = 7218;
   int MESSAGE_7219 = 7219;
   int MESSAGE_7220 = 7220;
   int MESSAGE_7221 = 7221;
   int MESSAGE_7222 = 7222;
   int MESSAGE_7223 = 7223;
   int MESSAGE_7224 = 7224;
   int MESSAGE_7225 = 7225;
   int MESSAGE_7226 = 7226;
   int MESSAGE_7227 = 7227;
   int MESSAGE_7228 = 7228;
   int MESSAGE_7229 = 7229;
   int MESSAGE_7230 = 7230;
   int MESSAGE_7231 = 7231;
   int MESSAGE_7232 = 7232;
   int MESSAGE_7233 = 7233;
   int MESSAGE_7234 = 7234;
   int MESSAGE_7235 = 7235;
   int MESSAGE_7236 = 7236;
   int MESSAGE_7237 = 7237;
   int MESSAGE_7238 = 7238;
   int MESSAGE_7239 = 7239;
   int MESSAGE_7240 = 7240;
   int MESSAGE_7241 = 7241;
   int MESSAGE_7242 = 7242;
   int MESSAGE_7243 = 7243;
   int MESSAGE_7244 = 7244;
   int MESSAGE_7245 = 7245;
   int MESSAGE_7246 = 7246;
   int MESSAGE_7247 = 7247;
   int MESSAGE_7248 = 7248;
   int MESSAGE_7249 = 7249;
   int MESSAGE_7250 = 7250;
   int MESSAGE_7251 = 7251;
   int MESSAGE_7252 = 7252;
   int MESSAGE_7253 = 7253;
   int MESSAGE_7254 = 7254;
   int MESSAGE_7255 = 7255;
   int MESSAGE_7256 = 7256;
   int MESSAGE_7257 = 7257;
   int MESSAGE_7258 = 7258;
   int MESSAGE_7259 = 7259;
   int MESSAGE_7260 = 7260;
   int MESSAGE_7261 = 7261;
   int MESSAGE_7262 = 7262;
   int MESSAGE_7263 = 7263;
   int MESSAGE_7264 = 7264;
   int MESSAGE_7265 = 7265;
   int MESSAGE_7266 = 7266;
   int MESSAGE_7267 = 7267;
   int MESSAGE_7268 = 7268;
   int MESSAGE_7269 = 7269;
   int MESSAGE_7270 = 7270;
   int MESSAGE_7271 = 7271;
   int MESSAGE_7272 = 7272;
   int MESSAGE_7273 = 7273;
   int MESSAGE_7274 = 7274;
   int MESSAGE_7275 = 7275;
   int MESSAGE_7276 = 7276;
   int MESSAGE_7277 = 7277;
   int MESSAGE_7278 = 7278;
   int MESSAGE_7279 = 7279;
   int MESSAGE_7280 = 7280;
   int MESSAGE_7281 = 7281;
   int MESSAGE_7282 = 7282;
   int MESSAGE_7283 = 7283;
   int MESSAGE_7284 = 7284;
   int MESSAGE_7285 = 7285;
   /**
    * The eighth block runs from 8192, which is 8 times 1024 and 2 to the 13th, to 8291, for 100
    * values at positions 0 through 99.
    */
   int MESSAGE_8192 = 8192;
   int MESSAGE_8193 = 8193;
   int MESSAGE_8194 = 8194;
   int MESSAGE_8195 = 8195;
   int MESSAGE_8196 = 8196;
   int MESSAGE_8197 = 8197;
   int MESSAGE_8198 = 8198;
   int MESSAGE_8199 = 8199;
   int MESSAGE_8200 = 8200;
   int MESSAGE_8201 = 8201;
   int MESSAGE_8202 = 8202;
   int MESSAGE_8203 = 8203;
   int MESSAGE_8204 = 8204;
   int MESSAGE_8205 = 8205;
   int MESSAGE_8206 = 8206;
   int MESSAGE_8207 = 8207;
   int MESSAGE_8208 = 8208;
   int MESSAGE_8209 = 8209;
   int MESSAGE_8210 = 8210;
   int MESSAGE_8211 = 8211;
   int MESSAGE_8212 = 8212;
   int MESSAGE_8213 = 8213;
   int MESSAGE_8214 = 8214;
   int MESSAGE_8215 = 8215;
   int MESSAGE_8216 = 8216;
   int MESSAGE_8217 = 8217;
   int MESSAGE_8218 = 8218;
   int MESSAGE_8219 = 8219;
   int MESSAGE_8220 = 8220;
   int MESSAGE_8221 = 8221;
   int MESSAGE_8222 = 8222;
   int MESSAGE_8223 = 8223;
   int MESSAGE_8224 = 8224;
   int MESSAGE_8225 = 8225;
   int MESSAGE_8226 = 8226;
   int MESSAGE_8227 = 8227;
   int MESSAGE_8228 = 8228;
   int MESSAGE_8229 = 8229;
   int MESSAGE_8230 = 8230;
   int MESSAGE_8231 = 8231;
   int MESSAGE_8232 = 8232;
   int MESSAGE_8233 = 8233;
   int MESSAGE_8234 = 8234;
   int MESSAGE_8235 = 8235;
   int MESSAGE_8236 = 8236;
   int MESSAGE_8237 = 8237;
   int MESSAGE_8238 = 8238;
   int MESSAGE_8239 = 8239;
   int MESSAGE_8240 = 8240;
   int MESSAGE_8241 = 8241;
   int MESSAGE_8242 = 8242;
   int MESSAGE_8243 = 8243;
   int MESSAGE_8244 = 8244;
   int MESSAGE_8245 = 8245;
   int MESSAGE_8246 = 8246;
   int MESSAGE_8247 = 8247;
   int MESSAGE_8248 = 8248;
   int MESSAGE_8249 = 8249;
   int MESSAGE_8250 = 8250;
   int MESSAGE_8251 = 8251;
   int MESSAGE_8252 = 8252;
   int MESSAGE_8253 = 8253;
   int MESSAGE_8254 = 8254;
   int MESSAGE_8255 = 8255;
   int MESSAGE_8256 = 8256;
   int MESSAGE_8257 = 8257;
   int MESSAGE_8258 = 8258;
   int MESSAGE_8259 = 8259;
   int MESSAGE_8260 = 8260;
   int MESSAGE_8261 = 8261;
   int MESSAGE_8262 = 8262;
   int MESSAGE_8263 = 8263;
   int MESSAGE_8264 = 8264;
   int MESSAGE_8265 = 8265;
   int MESSAGE_8266 = 8266;
   int MESSAGE_8267 = 8267;
   int MESSAGE_8268 = 8268;
   int MESSAGE_8269 = 8269;
   int MESSAGE_8270 = 8270;
   int MESSAGE_8271 = 8271;
   int MESSAGE_8272 = 8272;
   int MESSAGE_8273 = 8273;
   int MESSAGE_8274 = 8274;
   int MESSAGE_8275 = 8275;
   int MESSAGE_8276 = 8276;
   int MESSAGE_8277 = 8277;
   int MESSAGE_8278 = 8278;
   int MESSAGE_8279 = 8279;
   int MESSAGE_8280 = 8280;
   int MESSAGE_8281 = 8281;
   int MESSAGE_8282 = 8282;
   int MESSAGE_8283 = 8283;
   int MESSAGE_8284 = 8284;
   int MESSAGE_8285 = 8285;
   int MESSAGE_8286 = 8286;
   int MESSAGE_8287 = 8287;
   int MESSAGE_8288 = 8288;
   int MESSAGE_8289 = 8289;
   int MESSAGE_8290 = 8290;
   int MESSAGE_8291 = 8291;
   /**
    * The ninth block runs from 9216, or 9 times 1024, to 9419: 9419 minus 9216 plus 1 is 204
    * values. It is the second longest block, after the one starting at 2048.
    */
   int MESSAGE_9216 = 9216;
   int MESSAGE_9217 = 9217;
   int MESSAGE_9218 = 9218;
   int MESSAGE_9219 = 9219;
   int MESSAGE_9220 = 9220;
   int MESSAGE_9221 = 9221;
   int MESSAGE_9222 = 9222;
   int MESSAGE_9223 = 9223;
   int MESSAGE_9224 = 9224;
   int MESSAGE_9225 = 9225;
   int MESSAGE_9226 = 9226;
   int MESSAGE_9227 = 9227;
   int MESSAGE_9228 = 9228;
   int MESSAGE_9229 = 9229;
   int MESSAGE_9230 = 9230;
   int MESSAGE_9231 = 9231;
   int MESSAGE_9232 = 9232;
   int MESSAGE_9233 = 9233;
   int MESSAGE_9234 = 9234;
   int MESSAGE_9235 = 9235;
   int MESSAGE_9236 = 9236;
   int MESSAGE_9237 = 9237;
   int MESSAGE_9238 = 9238;
   int MESSAGE_9239 = 9239;
   int MESSAGE_9240 = 9240;
   int MESSAGE_9241 = 9241;
   int MESSAGE_9242 = 9242;
   int MESSAGE_9243 = 9243;
   int MESSAGE_9244 = 9244;
   int MESSAGE_9245 = 9245;
   int MESSAGE_9246 = 9246;
   int MESSAGE_9247 = 9247;
   int MESSAGE_9248 = 9248;
   int MESSAGE_9249 = 9249;
   int MESSAGE_9250 = 9250;
   int MESSAGE_9251 = 9251;
   int MESSAGE_9252 = 9252;
   int MESSAGE_9253 = 9253;
   int MESSAGE_9254 = 9254;
   int MESSAGE_9255 = 9255;
   int MESSAGE_9256 = 9256;
   int MESSAGE_9257 = 9257;
   int MESSAGE_9258 = 9258;
   int MESSAGE_9259 = 9259;
   int MESSAGE_9260 = 9260;
   int MESSAGE_9261 = 9261;
   int MESSAGE_9262 = 9262;
   int MESSAGE_9263 = 9263;
   int MESSAGE_9264 = 9264;
   int MESSAGE_9265 = 9265;
   int MESSAGE_9266 = 9266;
   int MESSAGE_9267 = 9267;
   int MESSAGE_9268 = 9268;
   int MESSAGE_9269 = 9269;
   int MESSAGE_9270 = 9270;
   int MESSAGE_9271 = 9271;
   int MESSAGE_9272 = 9272;
   int MESSAGE_9273 = 9273;
   int MESSAGE_9274 = 9274;
   int MESSAGE_9275 = 9275;
   int MESSAGE_9276 = 9276;
   int MESSAGE_9277 = 9277;
   int MESSAGE_9278 = 9278;
   int MESSAGE_9279 = 9279;
   int MESSAGE_9280 = 9280;
   int MESSAGE_9281 = 9281;
   int MESSAGE_9282 = 9282;
   int MESSAGE_9283 = 9283;
   int MESSAGE_9284 = 9284;
   int MESSAGE_9285 = 9285;
   int MESSAGE_9286 = 9286;
   int MESSAGE_9287 = 9287;
   int MESSAGE_9288 = 9288;
   int MESSAGE_9289 = 9289;
   int MESSAGE_9290 = 9290;
   int MESSAGE_9291 = 9291;
   int MESSAGE_9292 = 9292;
   int MESSAGE_9293 = 9293;
   int MESSAGE_9294 = 9294;
   int MESSAGE_9295 = 9295;
   int MESSAGE_9296 = 9296;
   int MESSAGE_9297 = 9297;
   int MESSAGE_9298 = 9298;
   int MESSAGE_9299 = 9299;
   int MESSAGE_9300 = 9300;
   int MESSAGE_9301 = 9301;
   int MESSAGE_9302 = 9302;
   int MESSAGE_9303 = 9303;
   int MESSAGE_9304 = 9304;
   int MESSAGE_9305 = 9305;
   int MESSAGE_9306 = 9306;
   int MESSAGE_9307 = 9307;
   int MESSAGE_9308 = 9308;
   int MESSAGE_9309 = 9309;
   int MESSAGE_9310 = 9310;
   int MESSAGE_9311 = 9311;
   int MESSAGE_9312 = 9312;
   int MESSAGE_9313 = 9313;
   int MESSAGE_9314 = 9314;
   int MESSAGE_9315 = 9315;
   int MESSAGE_9316 = 9316;
   int MESSAGE_9317 = 9317;
   int MESSAGE_9318 = 9318;
   int MESSAGE_9319 = 9319;
   int MESSAGE_9320 = 9320;
   int MESSAGE_9321 = 9321;
   int MESSAGE_9322 = 9322;
   int MESSAGE_9323 = 9323;
   int MESSAGE_9324 = 9324;
   int MESSAGE_9325 = 9325;
   int MESSAGE_9326 = 9326;
   int MESSAGE_9327 = 9327;
   int MESSAGE_9328 = 9328;
   int MESSAGE_9329 = 9329;
   int MESSAGE_9330 = 9330;
   int MESSAGE_9331 = 9331;
   int MESSAGE_9332 = 9332;
   int MESSAGE_9333 = 9333;
   int MESSAGE_9334 = 9334;
   int MESSAGE_9335 = 9335;
   int MESSAGE_9336 = 9336;
   int MESSAGE_9337 = 9337;
   int MESSAGE_9338 = 9338;
   int MESSAGE_9339 = 9339;
   int MESSAGE_9340 = 9340;
   int MESSAGE_9341 = 9341;
   int MESSAGE_9342 = 9342;
   int MESSAGE_9343 = 9343;
   int MESSAGE_9344 = 9344;
   int MESSAGE_9345 = 9345;
   int MESSAGE_9346 = 9346;
   int MESSAGE_9347 = 9347;
   int MESSAGE_9348 = 9348;
   int MESSAGE_9349 = 9349;
   int MESSAGE_9350 = 9350;
   int MESSAGE_9351 = 9351;
   int MESSAGE_9352 = 9352;
   int MESSAGE_9353 = 9353;
   int MESSAGE_9354 = 9354;
   int MESSAGE_9355 = 9355;
   int MESSAGE_9356 = 9356;
   int MESSAGE_9357 = 9357;
   int MESSAGE_9358 = 9358;
   int MESSAGE_9359 = 9359;
   int MESSAGE_9360 = 9360;
   int MESSAGE_9361 = 9361;
   int MESSAGE_9362 = 9362;
   int MESSAGE_9363 = 9363;
   int MESSAGE_9364 = 9364;
   int MESSAGE_9365 = 9365;
   int MESSAGE_9366 = 9366;
   int MESSAGE_9367 = 9367;
   int MESSAGE_9368 = 9368;
   int MESSAGE_9369 = 9369;
   int MESSAGE_9370 = 9370;
   int MESSAGE_9371 = 9371;
   int MESSAGE_9372 = 9372;
   int MESSAGE_9373 = 9373;
   int MESSAGE_9374 = 9374;
   int MESSAGE_9375 = 9375;
   int MESSAGE_9376 = 9376;
   int MESSAGE_9377 = 9377;
   int MESSAGE_9378 = 9378;
   int MESSAGE_9379 = 9379;
   int MESSAGE_9380 = 9380;
   int MESSAGE_9381 = 9381;
   int MESSAGE_9382 = 9382;
   int MESSAGE_9383 = 9383;
   int MESSAGE_9384 = 9384;
   int MESSAGE_9385 = 9385;
   int MESSAGE_9386 = 9386;
   int MESSAGE_9387 = 9387;
   int MESSAGE_9388 = 9388;
   int MESSAGE_9389 = 9389;
   int MESSAGE_9390 = 9390;
   int MESSAGE_9391 = 9391;
   int MESSAGE_9392 = 9392;
   int MESSAGE_9393 = 9393;
   int MESSAGE_9394 = 9394;
   int MESSAGE_9395 = 9395;
   int MESSAGE_9396 = 9396;
   int MESSAGE_9397 = 9397;
   int MESSAGE_9398 = 9398;
   int MESSAGE_9399 = 9399;
   int MESSAGE_9400 = 9400;
   int MESSAGE_9401 = 9401;
   int MESSAGE_9402 = 9402;
   int MESSAGE_9403 = 9403;
   int MESSAGE_9404 = 9404;
   int MESSAGE_9405 = 9405;
   int MESSAGE_9406 = 9406;
   int MESSAGE_9407 = 9407;
   int MESSAGE_9408 = 9408;
   int MESSAGE_9409 = 9409;
   int MESSAGE_9410 = 9410;
   int MESSAGE_9411 = 9411;
   int MESSAGE_9412 = 9412;
   int MESSAGE_9413 = 9413;
   int MESSAGE_9414 = 9414;
   int MESSAGE_9415 = 9415;
   int MESSAGE_9416 = 9416;
   int MESSAGE_9417 = 9417;
   int MESSAGE_9418 = 9418;
   int MESSAGE_9419 = 9419;
   /**
    * The tenth block runs from 10240, or 10 times 1024, to 10289, for 50 values at positions 0
    * through 49.
    */
   int MESSAGE_10240 = 10240;
   int MESSAGE_10241 = 10241;
   int MESSAGE_10242 = 10242;
   int MESSAGE_10243 = 10243;
   int MESSAGE_10244 = 10244;
   int MESSAGE_10245 = 10245;
   int MESSAGE_10246 = 10246;
   int MESSAGE_10247 = 10247;
   int MESSAGE_10248 = 10248;
   int MESSAGE_10249 = 10249;
   int MESSAGE_10250 = 10250;
   int MESSAGE_10251 = 10251;
   int MESSAGE_10252 = 10252;
   int MESSAGE_10253 = 10253;
   int MESSAGE_10254 = 10254;
   int MESSAGE_10255 = 10255;
   int MESSAGE_10256 = 10256;
   int MESSAGE_10257 = 10257;
   int MESSAGE_10258 = 10258;
   int MESSAGE_10259 = 10259;
   int MESSAGE_10260 = 10260;
   int MESSAGE_10261 = 10261;
   int MESSAGE_10262 = 10262;
   int MESSAGE_10263 = 10263;
   int MESSAGE_10264 = 10264;
   int MESSAGE_10265 = 10265;
   int MESSAGE_10266 = 10266;
   int MESSAGE_10267 = 10267;
   int MESSAGE_10268 = 10268;
   int MESSAGE_10269 = 10269;
   int MESSAGE_10270 = 10270;
   int MESSAGE_10271 = 10271;
   int MESSAGE_10272 = 10272;
   int MESSAGE_10273 = 10273;
   int MESSAGE_10274 = 10274;
   int MESSAGE_10275 = 10275;
   int MESSAGE_10276 = 10276;
   int MESSAGE_10277 = 10277;
   int MESSAGE_10278 = 10278;
   int MESSAGE_10279 = 10279;
   int MESSAGE_10280 = 10280;
   int MESSAGE_10281 = 10281;
   int MESSAGE_10282 = 10282;
   int MESSAGE_10283 = 10283;
   int MESSAGE_10284 = 10284;
   int MESSAGE_10285 = 10285;
   int MESSAGE_10286 = 10286;
   int MESSAGE_10287 = 10287;
   int MESSAGE_10288 = 10288;
   int MESSAGE_10289 = 10289;
   /**
    * The eleventh block runs from 11264, or 11 times 1024, to 11353: 11353 minus 11264 plus 1 is
    * 90 values.
    */
   int MESSAGE_11264 = 11264;
   int MESSAGE_11265 = 11265;
   int MESSAGE_11266 = 11266;
   int MESSAGE_11267 = 11267;
   int MESSAGE_11268 = 11268;
   int MESSAGE_11269 = 11269;
   int MESSAGE_11270 = 11270;
   int MESSAGE_11271 = 11271;
   int MESSAGE_11272 = 11272;
   int MESSAGE_11273 = 11273;
   int MESSAGE_11274 = 11274;
   int MESSAGE_11275 = 11275;
   int MESSAGE_11276 = 11276;
   int MESSAGE_11277 = 11277;
   int MESSAGE_11278 = 11278;
   int MESSAGE_11279 = 11279;
   int MESSAGE_11280 = 11280;
   int MESSAGE_11281 = 11281;
   int MESSAGE_11282 = 11282;
   int MESSAGE_11283 = 11283;
   int MESSAGE_11284 = 11284;
   int MESSAGE_11285 = 11285;
   int MESSAGE_11286 = 11286;
   int MESSAGE_11287 = 11287;
   int MESSAGE_11288 = 11288;
   int MESSAGE_11289 = 11289;
   int MESSAGE_11290 = 11290;
   int MESSAGE_11291 = 11291;
   int MESSAGE_11292 = 11292;
   int MESSAGE_11293 = 11293;
   int MESSAGE_11294 = 11294;
   int MESSAGE_11295 = 11295;
   int MESSAGE_11296 = 11296;
   int MESSAGE_11297 = 11297;
   int MESSAGE_11298 = 11298;
   int MESSAGE_11299 = 11299;
   int MESSAGE_11300 = 11300;
   int MESSAGE_11301 = 11301;
   int MESSAGE_11302 = 11302;
   int MESSAGE_11303 = 11303;
   int MESSAGE_11304 = 11304;
   int MESSAGE_11305 = 11305;
   int MESSAGE_11306 = 11306;
   int MESSAGE_11307 = 11307;
   int MESSAGE_11308 = 11308;
   int MESSAGE_11309 = 11309;
   int MESSAGE_11310 = 11310;
   int MESSAGE_11311 = 11311;
   int MESSAGE_11312 = 11312;
   int MESSAGE_11313 = 11313;
   int MESSAGE_11314 = 11314;
   int MESSAGE_11315 = 11315;
   int MESSAGE_11316 = 11316;
   int MESSAGE_11317 = 11317;
   int MESSAGE_11318 = 11318;
   int MESSAGE_11319 = 11319;
   int MESSAGE_11320 = 11320;
   int MESSAGE_11321 = 11321;
   int MESSAGE_11322 = 11322;
   int MESSAGE_11323 = 11323;
   int MESSAGE_11324 = 11324;
   int MESSAGE_11325 = 11325;
   int MESSAGE_11326 = 11326;
   int MESSAGE_11327 = 11327;
   int MESSAGE_11328 = 11328;
   int MESSAGE_11329 = 11329;
   int MESSAGE_11330 = 11330;
   int MESSAGE_11331 = 11331;
   int MESSAGE_11332 = 11332;
   int MESSAGE_11333 = 11333;
   int MESSAGE_11334 = 11334;
   int MESSAGE_11335 = 11335;
   int MESSAGE_11336 = 11336;
   int MESSAGE_11337 = 11337;
   int MESSAGE_11338 = 11338;
   int MESSAGE_11339 = 11339;
   int MESSAGE_11340 = 11340;
   int MESSAGE_11341 = 11341;
   int MESSAGE_11342 = 11342;
   int MESSAGE_11343 = 11343;
   int MESSAGE_11344 = 11344;
   int MESSAGE_11345 = 11345;
   int MESSAGE_11346 = 11346;
   int MESSAGE_11347 = 11347;
   int MESSAGE_11348 = 11348;
   int MESSAGE_11349 = 11349;
   int MESSAGE_11350 = 11350;
   int MESSAGE_11351 = 11351;
   int MESSAGE_11352 = 11352;
   int MESSAGE_11353 = 11353;
   /**
    * The twelfth block, 12288 to 12296, is 12 times 1024 plus positions 0 through 8, nine values.
    */
   int MESSAGE_12288 = 12288;
   int MESSAGE_12289 = 12289;
   int MESSAGE_12290 = 12290;
   int MESSAGE_12291 = 12291;
   int MESSAGE_12292 = 12292;
   int MESSAGE_12293 = 12293;
   int MESSAGE_12294 = 12294;
   int MESSAGE_12295 = 12295;
   int MESSAGE_12296 = 12296;
   /**
    * The thirteenth block runs from 13312, or 13 times 1024, to 13369, for 58 values at positions
    * 0 through 57.
    */
   int MESSAGE_13312 = 13312;
   int MESSAGE_13313 = 13313;
   int MESSAGE_13314 = 13314;
   int MESSAGE_13315 = 13315;
   int MESSAGE_13316 = 13316;
   int MESSAGE_13317 = 13317;
   int MESSAGE_13318 = 13318;
   int MESSAGE_13319 = 13319;
   int MESSAGE_13320 = 13320;
   int MESSAGE_13321 = 13321;
   int MESSAGE_13322 = 13322;
   int MESSAGE_13323 = 13323;
   int MESSAGE_13324 = 13324;
   int MESSAGE_13325 = 13325;
   int MESSAGE_13326 = 13326;
   int MESSAGE_13327 = 13327;
   int MESSAGE_13328 = 13328;
   int MESSAGE_13329 = 13329;
   int MESSAGE_13330 = 13330;
   int MESSAGE_13331 = 13331;
   int MESSAGE_13332 = 13332;
   int MESSAGE_13333 = 13333;
   int MESSAGE_13334 = 13334;
   int MESSAGE_13335 = 13335;
   int MESSAGE_13336 = 13336;
   int MESSAGE_13337 = 13337;
   int MESSAGE_13338 = 13338;
   int MESSAGE_13339 = 13339;
   int MESSAGE_13340 = 13340;
   int MESSAGE_13341 = 13341;
   int MESSAGE_13342 = 13342;
   int MESSAGE_13343 = 13343;
   int MESSAGE_13344 = 13344;
   int MESSAGE_13345 = 13345;
   int MESSAGE_13346 = 13346;
   int MESSAGE_13347 = 13347;
   int MESSAGE_13348 = 13348;
   int MESSAGE_13349 = 13349;
   int MESSAGE_13350 = 13350;
   int MESSAGE_13351 = 13351;
   int MESSAGE_13352 = 13352;
   int MESSAGE_13353 = 13353;
   int MESSAGE_13354 = 13354;
   int MESSAGE_13355 = 13355;
   int MESSAGE_13356 = 13356;
   int MESSAGE_13357 = 13357;
   int MESSAGE_13358 = 13358;
   int MESSAGE_13359 = 13359;
   int MESSAGE_13360 = 13360;
   int MESSAGE_13361 = 13361;
   int MESSAGE_13362 = 13362;
   int MESSAGE_13363 = 13363;
   int MESSAGE_13364 = 13364;
   int MESSAGE_13365 = 13365;
   int MESSAGE_13366 = 13366;
   int MESSAGE_13367 = 13367;
   int MESSAGE_13368 = 13368;
   int MESSAGE_13369 = 13369;
   /**
    * The fourteenth block has only four values, 14336 to 14339, at positions 0 through 3 after 14
    * times 1024.
    */
   int MESSAGE_14336 = 14336;
   int MESSAGE_14337 = 14337;
   int MESSAGE_14338 = 14338;
   int MESSAGE_14339 = 14339;
   /**
    * The last block starts at 15360, 15 times 1024, and holds seven values up to 15366. That top
    * value is below 16384, or 2 to the 14th, so every MESSAGE value fits in 14 bits and its block
    * number from the shift by 10 lies between 1 and 15.
    */
   int MESSAGE_15360 = 15360;
   int MESSAGE_15361 = 15361;
   int MESSAGE_15362 = 15362;
   int MESSAGE_15363 = 15363;
   int MESSAGE_15364 = 15364;
   int MESSAGE_15365 = 15365;
   int MESSAGE_15366 = 15366;
   /**
    * DEFAULT_MESSAGE is 2348, the same int as MESSAGE_2348, so it lies in the block starting at
    * 2048: 2348 divided by 1024 is 2 with remainder 300, which makes it position 300 of that
    * block. Because it is a separate literal rather than a reference to MESSAGE_2348, renumbering
    * that constant would leave DEFAULT_MESSAGE at 2348 unless it is edited too.
    */
   int DEFAULT_MESSAGE = 2348;
   /**
    * KIND_0 to KIND_3 are four consecutive values from 0, so the number of kinds is 4. KIND_3 has
    * the same value as MODE_3 and MODE_MAX, so the two groups cannot be told apart from the number
    * alone.
    */
   int KIND_0 = 0;
   int KIND_1 = 1;
   int KIND_2 = 2;
   int KIND_3 = 3;
   /**
    * SLOT_0 through SLOT_29 are thirty consecutive values from 0, 29 plus 1. SLOT_29 equals
    * RECORD6_FIELD_29, the highest field number among the record groups, though nothing here links
    * the two.
    */
   int SLOT_0 = 0;
   int SLOT_1 = 1;
   int SLOT_2 = 2;
   int SLOT_3 = 3;
   int SLOT_4 = 4;
   int SLOT_5 = 5;
   int SLOT_6 = 6;
   int SLOT_7 = 7;
   int SLOT_8 = 8;
   int SLOT_9 = 9;
   int SLOT_10 = 10;
   int SLOT_11 = 11;
   int SLOT_12 = 12;
   int SLOT_13 = 13;
   int SLOT_14 = 14;
   int SLOT_15 = 15;
   int SLOT_16 = 16;
   int SLOT_17 = 17;
   int SLOT_18 = 18;
   int SLOT_19 = 19;
   int SLOT_20 = 20;
   int SLOT_21 = 21;
   int SLOT_22 = 22;
   int SLOT_23 = 23;
   int SLOT_24 = 24;
   int SLOT_25 = 25;
   int SLOT_26 = 26;
   int SLOT_27 = 27;
   int SLOT_28 = 28;
   int SLOT_29 = 29;
   /**
    * The non-zero FLAG values are powers of two, 1, 2 and 4, so each sets a different bit. Any set
    * of them can be joined with a bitwise OR and tested again with AND: FLAG_1 OR FLAG_4 is 5, and
    * 5 AND FLAG_2 is 0, showing FLAG_2 absent. FLAG_0 sets no bit, so ORing it in changes nothing,
    * and testing for it with AND always gives 0.
    */
   int FLAG_0 = 0;
   int FLAG_1 = 1;
   int FLAG_2 = 2;
   /**
    * FLAG_4 skips the value 3, which would overlap FLAG_1 and FLAG_2 bit for bit, since 3 is 1 OR
    * 2. All three non-zero flags together make 7.
    */
   int FLAG_4 = 4;
   /**
    * FLAG_LIMIT is 4, the same as FLAG_4 rather than above it. A bound written as value less than
    * FLAG_LIMIT therefore excludes FLAG_4, while value at most FLAG_LIMIT includes it. Any
    * combination that includes FLAG_4 alongside another flag, such as 5 or 7, exceeds FLAG_LIMIT
    * even though each flag in it does not.
    */
   int FLAG_LIMIT = 4;
   /**
    * PART_0 through PART_16 are seventeen consecutive values, 0 through 16, with no gaps.
    */
   int PART_0 = 0;
   int PART_1 = 1;
   int PART_2 = 2;
   int PART_3 = 3;
   int PART_4 = 4;
   int PART_5 = 5;
   int PART_6 = 6;
   int PART_7 = 7;
   int PART_8 = 8;
   int PART_9 = 9;
   int PART_10 = 10;
   int PART_11 = 11;
   int PART_12 = 12;
   int PART_13 = 13;
   int PART_14 = 14;
   int PART_15 = 15;
   int PART_16 = 16;
   /**
    * PHASE_0 to PHASE_2 are three consecutive values from 0, the same numbers as LEVEL_0 to
    * LEVEL_2.
    */
   int PHASE_0 = 0;
   int PHASE_1 = 1;
   int PHASE_2 = 2;
   /**
    * STAGE_0 to STAGE_4 are five values from 0 to 4, the same numbers as TIER_0 to TIER_4.
    */
   int STAGE_0 = 0;
   int STAGE_1 = 1;
   int STAGE_2 = 2;
   int STAGE_3 = 3;
   int STAGE_4 = 4;
   /**
    * VARIANT_0 to VARIANT_3, and FORM_0 to FORM_3 after them, each cover 0 through 3, four values.
    * That is the same range as KIND, so values from the three groups compare equal whenever their
    * numbers match.
    */
   int VARIANT_0 = 0;
   int VARIANT_1 = 1;
   int VARIANT_2 = 2;
   int VARIANT_3 = 3;
   int FORM_0 = 0;
   int FORM_1 = 1;
   int FORM_2 = 2;
   int FORM_3 = 3;
   /**
    * STEP_0 to STEP_6 are seven values, 0 through 6, the same range as GRADE_0 to GRADE_6.
    */
   int STEP_0 = 0;
   int STEP_1 = 1;
   int STEP_2 = 2;
   int STEP_3 = 3;
   int STEP_4 = 4;
   int STEP_5 = 5;
   int STEP_6 = 6;
   /**
    * RANK_0 to RANK_5 are six values from 0 to 5. RANK_5 equals the first field number of every
    * RECORD group, and also STATUS_5, though nothing here ties them together.
    */
   int RANK_0 = 0;
   int RANK_1 = 1;
   int RANK_2 = 2;
   int RANK_3 = 3;
   int RANK_4 = 4;
   int RANK_5 = 5;
   /**
    * GRADE_0 to GRADE_6 run from 0 through 6, seven values, matching STEP.
    */
   int GRADE_0 = 0;
   int GRADE_1 = 1;
   int GRADE_2 = 2;
   int GRADE_3 = 3;
   int GRADE_4 = 4;
   int GRADE_5 = 5;
   int GRADE_6 = 6;
   /**
    * TIER_0 to TIER_4, the last group, run from 0 through 4, five values, matching STAGE. Since no
    * constant in the interface is defined in terms of another, adding TIER_5 would extend this run
    * without changing any other value.
    */
   int TIER_0 = 0;
   int TIER_1 = 1;
   int TIER_2 = 2;
   int TIER_3 = 3;
   int TIER_4 = 4;
}
