/*
 * Defines a table of package-private int constants named ALP_ORDER_BOPOMOFO_LETTER_ plus a suffix,
 * with values from 40961 to 41377 where each number in that range is used exactly once. The
 * constants fall into groups by the first segment of the suffix (B, P, M, and so on). Each group
 * fills a contiguous block of values that starts one past the end of the previous group. Inside
 * several groups the declaration order differs from numeric order, so any numeric comparison of
 * these values follows the numbers and not the line order. The class holds no state or logic
 * beyond an empty constructor, so its only role is to supply these values to code in the same
 * package.
 */
package com.sec.android.app.torverel.common.utils.HanziToBPMF;

/**
 * The class and all its members are package-private, so only classes in this package can read the
 * constants. The class is not final, so a subclass in the package can use the names unqualified,
 * while other code qualifies them with the class name. Every field is a static final int with a
 * literal initializer, which makes it a compile-time constant that Java copies into each
 * referencing class. Changing a value therefore has no effect on those classes until they are
 * recompiled.
 */
class MapBase {
    /**
     * The no-argument constructor does nothing, and it is package-private. It still lets a
     * subclass in this package call super() implicitly. An instance carries no fields of its own,
     * because every member is static.
     */
    MapBase() {
    }

    /**
     * The B group opens the table with 40961, the smallest value in the file, and covers 40961
     * through 40977, 17 constants in declaration order. In every group the bare name holds the
     * group's lowest value and the last declared name its highest. The two ends therefore bound
     * the block even where lines between them are out of order. The value minus 40961 gives a
     * zero-based position in the whole run, for example 0 here and 16 for B_ENG.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_B = 40961;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I = 40962;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I_EH = 40963;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I_AU = 40964;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I_AN = 40965;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I_EN = 40966;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_I_ENG = 40967;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_U = 40968;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_A = 40969;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_O = 40970;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_AI = 40971;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_EI = 40972;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_AU = 40973;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_AN = 40974;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_EN = 40975;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_ANG = 40976;
    static final int ALP_ORDER_BOPOMOFO_LETTER_B_ENG = 40977;
    /**
     * The P group starts at 40978, exactly one past B_ENG at 40977, and runs to 40995, 18 values.
     * Any constant added to an earlier group would collide with this block or force every later
     * value to shift. That is why a new entry has to be placed with the whole sequence in mind.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_P = 40978;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I = 40979;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I_EH = 40980;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I_AU = 40981;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I_AN = 40982;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I_EN = 40983;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_I_ENG = 40984;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_U = 40985;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_A = 40986;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_O = 40987;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_AI = 40988;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_EI = 40989;
    /**
     * P_AU at 40990 and P_OU at 40991 are adjacent here. In the B group only B_AU exists between
     * B_EI and B_AN, so the B and P groups do not share a fixed layout of suffixes. Offsets within
     * one group cannot be reused to compute entries in another.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_AU = 40990;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_OU = 40991;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_AN = 40992;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_EN = 40993;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_ANG = 40994;
    static final int ALP_ORDER_BOPOMOFO_LETTER_P_ENG = 40995;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M = 40996;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I = 40997;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_EH = 40998;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_AU = 40999;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_OU = 41000;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_AN = 41001;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_EN = 41002;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_I_ENG = 41003;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_U = 41004;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_A = 41005;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_O = 41006;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_E = 41007;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_AI = 41008;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_EI = 41009;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_AU = 41010;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_OU = 41011;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_AN = 41012;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_EN = 41013;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_ANG = 41014;
    static final int ALP_ORDER_BOPOMOFO_LETTER_M_ENG = 41015;
    /**
     * The F group is short: 41016 through 41025, 10 values, all in declaration order. F_U at 41017
     * directly follows the bare F with no F_I run before it, unlike the groups above.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_F = 41016;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_U = 41017;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_A = 41018;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_O = 41019;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_EI = 41020;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_OU = 41021;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_AN = 41022;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_EN = 41023;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_ANG = 41024;
    static final int ALP_ORDER_BOPOMOFO_LETTER_F_ENG = 41025;
    /**
     * The D group covers 41026 through 41047, 22 values. The D_I run (41027 to 41033) comes before
     * the D_U run (41034 to 41039), and both come before the two-segment names starting at D_A,
     * 41040.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_D = 41026;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I = 41027;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_A = 41028;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_EH = 41029;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_AU = 41030;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_OU = 41031;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_AN = 41032;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_I_ENG = 41033;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U = 41034;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U_O = 41035;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U_EI = 41036;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U_AN = 41037;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U_EN = 41038;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_U_ENG = 41039;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_A = 41040;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_E = 41041;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_AI = 41042;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_AU = 41043;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_OU = 41044;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_AN = 41045;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_ANG = 41046;
    static final int ALP_ORDER_BOPOMOFO_LETTER_D_ENG = 41047;
    /**
     * The T group covers 41048 through 41067, 20 values, with the same layout as D: a T_I run,
     * then a T_U run, then the two-segment names. Subtracting 41048 from a T value gives its
     * offset, for example T_ENG 41067 minus 41048 gives 19, the last of the 20.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_T = 41048;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_I = 41049;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_I_EH = 41050;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_I_AU = 41051;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_I_AN = 41052;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_I_ENG = 41053;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U = 41054;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U_O = 41055;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U_EI = 41056;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U_AN = 41057;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U_EN = 41058;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_U_ENG = 41059;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_A = 41060;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_E = 41061;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_AI = 41062;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_AU = 41063;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_OU = 41064;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_AN = 41065;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_ANG = 41066;
    static final int ALP_ORDER_BOPOMOFO_LETTER_T_ENG = 41067;
    /**
     * The N group covers 41068 through 41092, 25 values, and is the first group declared out of
     * numeric order. Besides N_I and N_U runs it has an N_IU run at 41081 and 41082.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_N = 41068;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I = 41069;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_EH = 41070;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_AU = 41071;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_OU = 41072;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_AN = 41073;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_EN = 41074;
    /**
     * N_I_ENG (41076) is declared before N_I_ANG (41075). Numerically ANG sorts first, so N_I_EN
     * at 41074 is followed by N_I_ANG and then N_I_ENG. Code that steps through these constants by
     * value sees that order rather than the line order.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_ENG = 41076;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_I_ANG = 41075;
    /**
     * N_U resumes the plain sequence at 41077, one past the larger of the two swapped values. The
     * rest of the N group, through N_ENG at 41092, is declared in numeric order.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_U = 41077;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_U_O = 41078;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_U_AN = 41079;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_U_ENG = 41080;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_IU = 41081;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_IU_EH = 41082;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_A = 41083;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_E = 41084;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_AI = 41085;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_EI = 41086;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_AU = 41087;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_OU = 41088;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_AN = 41089;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_EN = 41090;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_ANG = 41091;
    static final int ALP_ORDER_BOPOMOFO_LETTER_N_ENG = 41092;
    /**
     * The L group spans 41093 through 41117, 25 values, all in declaration order. It has L_I, L_U
     * and L_IU runs like the N group, and L_IU_EH at 41108 ends the three-segment names.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_L = 41093;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I = 41094;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_EH = 41095;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_AU = 41096;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_OU = 41097;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_AN = 41098;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_EN = 41099;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_ANG = 41100;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_I_ENG = 41101;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_U = 41102;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_U_O = 41103;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_U_AN = 41104;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_U_EN = 41105;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_U_ENG = 41106;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_IU = 41107;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_IU_EH = 41108;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_A = 41109;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_E = 41110;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_AI = 41111;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_EI = 41112;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_AU = 41113;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_OU = 41114;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_AN = 41115;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_ANG = 41116;
    static final int ALP_ORDER_BOPOMOFO_LETTER_L_ENG = 41117;
    /**
     * The G group covers 41118 through 41137, 20 values, with no G_I run. G_U at 41119 is followed
     * by the G_U run up to 41127.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_G = 41118;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U = 41119;
    /**
     * G_U_O (41121) is declared before G_U_A (41120), so by value the order is G_U, G_U_A, G_U_O.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_O = 41121;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_A = 41120;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_AI = 41122;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_EI = 41123;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_AN = 41124;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_EN = 41125;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_ANG = 41126;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_U_ENG = 41127;
    /**
     * Three adjacent pairs are swapped here: G_E 41129 before G_A 41128, G_EI 41131 before G_AI
     * 41130, and G_OU 41133 before G_AU 41132. By value the sequence runs A, E, AI, EI, AU, OU
     * from 41128 to 41133, and G_AN at 41134 continues it.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_E = 41129;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_A = 41128;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_EI = 41131;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_AI = 41130;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_OU = 41133;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_AU = 41132;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_AN = 41134;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_EN = 41135;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_ANG = 41136;
    static final int ALP_ORDER_BOPOMOFO_LETTER_G_ENG = 41137;
    /**
     * The K group covers 41138 through 41156, 19 values, and follows the G layout with a K_U run
     * first.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_K = 41138;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U = 41139;
    /**
     * K_U_O at 41141 and K_U_A at 41140 are declared in reverse numeric order, as are K_U_EI at
     * 41143 and K_U_AI at 41142.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_O = 41141;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_A = 41140;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_EI = 41143;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_AI = 41142;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_AN = 41144;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_EN = 41145;
    /**
     * K_U_ENG (41147) is declared before K_U_ANG (41146). So after K_U_EN at 41145 the value order
     * is ANG then ENG, and K_A at 41148 picks up one past the larger.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_ENG = 41147;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_U_ANG = 41146;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_A = 41148;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_E = 41149;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_EI = 41150;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_AU = 41151;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_OU = 41152;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_AN = 41153;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_EN = 41154;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_ANG = 41155;
    static final int ALP_ORDER_BOPOMOFO_LETTER_K_ENG = 41156;
    /**
     * The H group covers 41157 through 41176, 20 values. H_U_A at 41159 and H_U_O at 41160 are in
     * numeric order here, unlike the matching pair in G and K.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_H = 41157;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U = 41158;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_A = 41159;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_O = 41160;
    /**
     * H_U_EI (41162) precedes H_U_AI (41161) in the source, so by value AI comes before EI.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_EI = 41162;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_AI = 41161;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_AN = 41163;
    /**
     * Three lines are reversed: H_U_ENG 41166, H_U_ANG 41165, then H_U_EN 41164. Numerically the
     * run after H_U_AN (41163) is EN, ANG, ENG, and H_A resumes at 41167.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_ENG = 41166;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_ANG = 41165;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_U_EN = 41164;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_A = 41167;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_E = 41168;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_AI = 41169;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_EI = 41170;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_AU = 41171;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_OU = 41172;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_AN = 41173;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_EN = 41174;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_ANG = 41175;
    static final int ALP_ORDER_BOPOMOFO_LETTER_H_ENG = 41176;
    /**
     * The J group covers 41177 through 41191, 15 values, with a J_I run and a J_IU run and no
     * two-segment names after the bare J.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_J = 41177;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I = 41178;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_EH = 41180;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_AU = 41181;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_OU = 41182;
    /**
     * J_I_A is declared after J_I_OU but holds 41179, between J_I (41178) and J_I_EH (41180). By
     * value J_I_A is therefore the first name of the J_I run.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_A = 41179;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_AN = 41183;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_EN = 41184;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_ANG = 41185;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_I_ENG = 41186;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_IU = 41187;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_IU_EH = 41188;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_IU_AN = 41189;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_IU_EN = 41190;
    static final int ALP_ORDER_BOPOMOFO_LETTER_J_IU_ENG = 41191;
    /**
     * The Q group covers 41192 through 41206, 15 values, with the same layout as J. Each Q value
     * is its J counterpart plus 15, for example Q_I_A 41194 against J_I_A 41179.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q = 41192;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I = 41193;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_EH = 41195;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_AU = 41196;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_OU = 41197;
    /**
     * Q_I_A at 41194 sits numerically between Q_I (41193) and Q_I_EH (41195) despite being
     * declared later, matching the J group.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_A = 41194;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_AN = 41198;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_EN = 41199;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_ANG = 41200;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_I_ENG = 41201;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_IU = 41202;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_IU_EH = 41203;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_IU_AN = 41204;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_IU_EN = 41205;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Q_IU_ENG = 41206;
    /**
     * The X group covers 41207 through 41221, 15 values, again one block of the same shape. Each X
     * value is 15 above its Q counterpart, for example X_IU_ENG 41221 against Q_IU_ENG 41206.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_X = 41207;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I = 41208;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_EH = 41210;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_AU = 41211;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_OU = 41212;
    /**
     * X_I_A holds 41209, so by value it comes right after X_I at 41208 and before X_I_EH at 41210.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_A = 41209;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_AN = 41213;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_EN = 41214;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_ANG = 41215;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_I_ENG = 41216;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_IU = 41217;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_IU_EH = 41218;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_IU_AN = 41219;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_IU_EN = 41220;
    static final int ALP_ORDER_BOPOMOFO_LETTER_X_IU_ENG = 41221;
    /**
     * The ZH group covers 41222 through 41240, 19 values, with a ZH_U run followed by the
     * two-segment names.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH = 41222;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U = 41223;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_A = 41224;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_O = 41225;
    /**
     * ZH_U_EI (41227) is declared before ZH_U_AI (41226), the same swap seen in the H group.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_EI = 41227;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_AI = 41226;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_AN = 41228;
    /**
     * ZH_U_ENG 41231, ZH_U_ANG 41230 and ZH_U_EN 41229 are declared in descending order. By value
     * the run climbs EN, ANG, ENG before ZH_A at 41232.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_ENG = 41231;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_ANG = 41230;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_U_EN = 41229;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_A = 41232;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_E = 41233;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_AI = 41234;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_AU = 41235;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_OU = 41236;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_AN = 41237;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_EN = 41238;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_ANG = 41239;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ZH_ENG = 41240;
    /**
     * The CH group covers 41241 through 41258, 18 values. CH_U_O, CH_U_AI and CH_U_EI are in
     * numeric order here.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH = 41241;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U = 41242;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_O = 41243;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_AI = 41244;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_EI = 41245;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_AN = 41246;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_EN = 41247;
    /**
     * CH_U_ENG (41249) precedes CH_U_ANG (41248) in the source, so numerically ANG comes first and
     * CH_A resumes at 41250.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_ENG = 41249;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_U_ANG = 41248;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_A = 41250;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_E = 41251;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_AI = 41252;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_AU = 41253;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_OU = 41254;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_AN = 41255;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_EN = 41256;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_ANG = 41257;
    static final int ALP_ORDER_BOPOMOFO_LETTER_CH_ENG = 41258;
    /**
     * The SH group covers 41259 through 41277, 19 values, and is declared fully in numeric order.
     * Every group from here to the end of the file has declaration order equal to value order.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH = 41259;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U = 41260;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_A = 41261;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_O = 41262;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_AI = 41263;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_EI = 41264;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_AN = 41265;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_EN = 41266;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_U_ANG = 41267;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_A = 41268;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_E = 41269;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_AI = 41270;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_EI = 41271;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_AU = 41272;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_OU = 41273;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_AN = 41274;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_EN = 41275;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_ANG = 41276;
    static final int ALP_ORDER_BOPOMOFO_LETTER_SH_ENG = 41277;
    /**
     * The R group covers 41278 through 41291, 14 values. The two-segment names start at R_E,
     * 41285, directly after the R_U run.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_R = 41278;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U = 41279;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U_O = 41280;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U_EI = 41281;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U_AN = 41282;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U_EN = 41283;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_U_ENG = 41284;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_E = 41285;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_AU = 41286;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_OU = 41287;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_AN = 41288;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_EN = 41289;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_ANG = 41290;
    static final int ALP_ORDER_BOPOMOFO_LETTER_R_ENG = 41291;
    /**
     * The Z group covers 41292 through 41308, 17 values: a Z_U run of six names followed by ten
     * two-segment names.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z = 41292;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U = 41293;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U_O = 41294;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U_EI = 41295;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U_AN = 41296;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U_EN = 41297;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_U_ENG = 41298;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_A = 41299;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_E = 41300;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_AI = 41301;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_EI = 41302;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_AU = 41303;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_OU = 41304;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_AN = 41305;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_EN = 41306;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_ANG = 41307;
    static final int ALP_ORDER_BOPOMOFO_LETTER_Z_ENG = 41308;
    /**
     * The C group covers 41309 through 41324, 16 values. Each C value is 17 above its Z
     * counterpart, for example C_ENG 41324 against Z_ENG 41308.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_C = 41309;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U = 41310;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U_O = 41311;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U_EI = 41312;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U_AN = 41313;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U_EN = 41314;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_U_ENG = 41315;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_A = 41316;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_E = 41317;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_AI = 41318;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_AU = 41319;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_OU = 41320;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_AN = 41321;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_EN = 41322;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_ANG = 41323;
    static final int ALP_ORDER_BOPOMOFO_LETTER_C_ENG = 41324;
    /**
     * The S group covers 41325 through 41340, 16 values, with the same suffix layout as C. Each S
     * value is 16 above its C counterpart.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_S = 41325;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U = 41326;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U_O = 41327;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U_EI = 41328;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U_AN = 41329;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U_EN = 41330;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_U_ENG = 41331;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_A = 41332;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_E = 41333;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_AI = 41334;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_AU = 41335;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_OU = 41336;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_AN = 41337;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_EN = 41338;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_ANG = 41339;
    static final int ALP_ORDER_BOPOMOFO_LETTER_S_ENG = 41340;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I = 41341;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_A = 41342;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_O = 41343;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_EH = 41344;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_AI = 41345;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_AU = 41346;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_OU = 41347;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_AN = 41348;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_EN = 41349;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_ANG = 41350;
    static final int ALP_ORDER_BOPOMOFO_LETTER_I_ENG = 41351;
    /**
     * The U group covers 41352 through 41360, 9 values, with U_A through U_ENG following the bare
     * U.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_U = 41352;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_A = 41353;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_O = 41354;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_AI = 41355;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_EI = 41356;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_AN = 41357;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_EN = 41358;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_ANG = 41359;
    static final int ALP_ORDER_BOPOMOFO_LETTER_U_ENG = 41360;
    static final int ALP_ORDER_BOPOMOFO_LETTER_IU = 41361;
    static final int ALP_ORDER_BOPOMOFO_LETTER_IU_EH = 41362;
    static final int ALP_ORDER_BOPOMOFO_LETTER_IU_AN = 41363;
    static final int ALP_ORDER_BOPOMOFO_LETTER_IU_EN = 41364;
    static final int ALP_ORDER_BOPOMOFO_LETTER_IU_ENG = 41365;
    /**
     * The last twelve constants, A through ER, each form a group of one, with consecutive values
     * from 41366 to 41377.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_A = 41366;
    static final int ALP_ORDER_BOPOMOFO_LETTER_O = 41367;
    static final int ALP_ORDER_BOPOMOFO_LETTER_E = 41368;
    static final int ALP_ORDER_BOPOMOFO_LETTER_AI = 41369;
    static final int ALP_ORDER_BOPOMOFO_LETTER_EI = 41370;
    static final int ALP_ORDER_BOPOMOFO_LETTER_AU = 41371;
    static final int ALP_ORDER_BOPOMOFO_LETTER_OU = 41372;
    static final int ALP_ORDER_BOPOMOFO_LETTER_AN = 41373;
    static final int ALP_ORDER_BOPOMOFO_LETTER_EN = 41374;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ANG = 41375;
    static final int ALP_ORDER_BOPOMOFO_LETTER_ENG = 41376;
    /**
     * ER holds 41377, the largest value in the table. 41377 minus 40961 is 416, so the table spans
     * 417 consecutive numbers, one for each of the 417 constants. A new constant placed after this
     * one would have to take 41378 to keep the run unbroken.
     */
    static final int ALP_ORDER_BOPOMOFO_LETTER_ER = 41377;
}
