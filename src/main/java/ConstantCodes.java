/**
 * Holds int constants CONST_1 to CONST_718 that, as interface fields, are implicitly public,
 * static and final. As compile-time constants they are copied into every class that reads them, so
 * a changed value only takes effect after those classes are recompiled. The values fall into a few
 * kinds of run: unbroken ascending hex runs, a descending block of negatives, a long stretch of
 * small decimal values, and many short 0-based runs ending with -0x01 beside them. Many fields
 * share a value, so a value alone cannot tell which field it came from, and no switch may use two
 * equal-valued fields as case labels.
 */
interface ConstantCodes
{
    /**
     * The first eight fields do not form one run: 0x01 and 0x02, then 0x0A to 0x0C, then 0x0F and
     * 0x10, and CONST_8 jumps to 0x7E, above the end of the 0x64 to 0x76 run further down.
     */
    static final int CONST_1 = 0x01;
    static final int CONST_2 = 0x02;
    static final int CONST_3 = 0x0A;
    static final int CONST_4 = 0x0B;
    static final int CONST_5 = 0x0C;
    static final int CONST_6 = 0x0F;
    static final int CONST_7 = 0x10;
    static final int CONST_8 = 0x7E;
    /**
     * From here through CONST_43 each value is one more than the last, so CONST_n equals n + 11;
     * for example, CONST_30 is 30 + 11 = 41 = 0x29. No field from CONST_1 to CONST_43 holds 0x11
     * to 0x13, because CONST_7 stops at 0x10 and this run starts at 0x14.
     */
    static final int CONST_9 = 0x14;
    static final int CONST_10 = 0x15;
    static final int CONST_11 = 0x16;
    static final int CONST_12 = 0x17;
    static final int CONST_13 = 0x18;
    static final int CONST_14 = 0x19;
    static final int CONST_15 = 0x1A;
    static final int CONST_16 = 0x1B;
    static final int CONST_17 = 0x1C;
    static final int CONST_18 = 0x1D;
    static final int CONST_19 = 0x1E;
    static final int CONST_20 = 0x1F;
    static final int CONST_21 = 0x20;
    static final int CONST_22 = 0x21;
    static final int CONST_23 = 0x22;
    static final int CONST_24 = 0x23;
    static final int CONST_25 = 0x24;
    static final int CONST_26 = 0x25;
    static final int CONST_27 = 0x26;
    static final int CONST_28 = 0x27;
    static final int CONST_29 = 0x28;
    static final int CONST_30 = 0x29;
    static final int CONST_31 = 0x2A;
    static final int CONST_32 = 0x2B;
    static final int CONST_33 = 0x2C;
    static final int CONST_34 = 0x2D;
    static final int CONST_35 = 0x2E;
    static final int CONST_36 = 0x2F;
    static final int CONST_37 = 0x30;
    static final int CONST_38 = 0x31;
    static final int CONST_39 = 0x32;
    static final int CONST_40 = 0x33;
    static final int CONST_41 = 0x34;
    static final int CONST_42 = 0x35;
    static final int CONST_43 = 0x36;
    /**
     * A second unbroken run, CONST_44 to CONST_62, in which CONST_n equals n + 56: CONST_44 is 100
     * (0x64) and CONST_62 is 118 (0x76).
     */
    static final int CONST_44 = 0x64;
    static final int CONST_45 = 0x65;
    static final int CONST_46 = 0x66;
    static final int CONST_47 = 0x67;
    static final int CONST_48 = 0x68;
    static final int CONST_49 = 0x69;
    static final int CONST_50 = 0x6A;
    static final int CONST_51 = 0x6B;
    static final int CONST_52 = 0x6C;
    static final int CONST_53 = 0x6D;
    static final int CONST_54 = 0x6E;
    static final int CONST_55 = 0x6F;
    static final int CONST_56 = 0x70;
    static final int CONST_57 = 0x71;
    static final int CONST_58 = 0x72;
    static final int CONST_59 = 0x73;
    static final int CONST_60 = 0x74;
    static final int CONST_61 = 0x75;
    static final int CONST_62 = 0x76;
    /**
     * Negative values begin here and fall by one per field: CONST_n equals -(n - 59), so CONST_63
     * is -4 and CONST_77 is -18 (-0x12). The minus is Java's unary minus applied to a hex literal,
     * so -0x0A is simply -10.
     */
    static final int CONST_63 = -0x04;
    static final int CONST_64 = -0x05;
    static final int CONST_65 = -0x06;
    static final int CONST_66 = -0x07;
    static final int CONST_67 = -0x08;
    static final int CONST_68 = -0x09;
    static final int CONST_69 = -0x0A;
    static final int CONST_70 = -0x0B;
    static final int CONST_71 = -0x0C;
    static final int CONST_72 = -0x0D;
    static final int CONST_73 = -0x0E;
    static final int CONST_74 = -0x0F;
    static final int CONST_75 = -0x10;
    static final int CONST_76 = -0x11;
    static final int CONST_77 = -0x12;
    /**
     * The descent skips -0x13: CONST_78 is -0x14, and from here CONST_n equals -(n - 58), ending
     * at CONST_87 = -29 (-0x1D). Code that steps through these values one at a time meets a gap
     * between CONST_77 and CONST_78.
     */
    static final int CONST_78 = -0x14;
    static final int CONST_79 = -0x15;
    static final int CONST_80 = -0x16;
    static final int CONST_81 = -0x17;
    static final int CONST_82 = -0x18;
    static final int CONST_83 = -0x19;
    static final int CONST_84 = -0x1A;
    static final int CONST_85 = -0x1B;
    static final int CONST_86 = -0x1C;
    static final int CONST_87 = -0x1D;
    /**
     * CONST_88 and CONST_89 both hold -0x01, and CONST_90 holds -0x02. Together with the block
     * above, the negatives cover -1 to -29 except -3 and -19, which no field in this interface
     * holds.
     */
    static final int CONST_88 = -0x01;
    static final int CONST_89 = -0x01;
    static final int CONST_90 = -0x02;
    /**
     * Starts a shape that recurs in the next groups: the values climb by one, the top value is
     * held by two fields in a row, and a last field follows. Here CONST_91 to CONST_97 read 0, 1,
     * 2, 3, 4, 4, 8.
     */
    static final int CONST_91 = 0x00;
    static final int CONST_92 = 0x01;
    static final int CONST_93 = 0x02;
    static final int CONST_94 = 0x03;
    static final int CONST_95 = 0x04;
    static final int CONST_96 = 0x04;
    static final int CONST_97 = 0x08;
    /**
     * The same shape, starting at 1: CONST_98 to CONST_106 run from 1 to 9, CONST_107 repeats 9,
     * and CONST_108 is 0x10, which is 16 in decimal, not 10.
     */
    static final int CONST_98 = 0x01;
    static final int CONST_99 = 0x02;
    static final int CONST_100 = 0x03;
    static final int CONST_101 = 0x04;
    static final int CONST_102 = 0x05;
    static final int CONST_103 = 0x06;
    static final int CONST_104 = 0x07;
    static final int CONST_105 = 0x08;
    static final int CONST_106 = 0x09;
    static final int CONST_107 = 0x09;
    static final int CONST_108 = 0x10;
    /**
     * Here the values run from 1 to 5, CONST_114 repeats 5, and CONST_115 is 7, so the last field
     * of such a group is not always the top value plus one.
     */
    static final int CONST_109 = 0x01;
    static final int CONST_110 = 0x02;
    static final int CONST_111 = 0x03;
    static final int CONST_112 = 0x04;
    static final int CONST_113 = 0x05;
    static final int CONST_114 = 0x05;
    static final int CONST_115 = 0x07;
    /**
     * Then 1 to 4, with CONST_120 repeating 4, and CONST_121 = 0x0A (10).
     */
    static final int CONST_116 = 0x01;
    static final int CONST_117 = 0x02;
    static final int CONST_118 = 0x03;
    static final int CONST_119 = 0x04;
    static final int CONST_120 = 0x04;
    static final int CONST_121 = 0x0A;
    /**
     * Two identical groups follow: CONST_122 to CONST_126 and CONST_127 to CONST_131 both read 1,
     * 2, 3, 3, 4, field for field, so CONST_122 equals CONST_127, CONST_124 equals CONST_129, and
     * so on.
     */
    static final int CONST_122 = 0x01;
    static final int CONST_123 = 0x02;
    static final int CONST_124 = 0x03;
    static final int CONST_125 = 0x03;
    static final int CONST_126 = 0x04;
    static final int CONST_127 = 0x01;
    static final int CONST_128 = 0x02;
    static final int CONST_129 = 0x03;
    static final int CONST_130 = 0x03;
    static final int CONST_131 = 0x04;
    /**
     * From here to CONST_442 the literals are written in decimal instead of hex, and every value
     * lies between 0 and 6. Hex and decimal literals give the same int, so the change in notation
     * carries no meaning for the compiler.
     */
    static final int CONST_132 = 1;
    static final int CONST_133 = 1;
    static final int CONST_134 = 2;
    static final int CONST_135 = 1;
    static final int CONST_136 = 1;
    static final int CONST_137 = 1;
    /**
     * Pairs of zeros recur at CONST_138 and CONST_139, CONST_154 and CONST_155, CONST_171 and
     * CONST_172, and CONST_205 and CONST_206, each followed by a run that starts again at 1.
     */
    static final int CONST_138 = 0;
    static final int CONST_139 = 0;
    static final int CONST_140 = 1;
    static final int CONST_141 = 1;
    static final int CONST_142 = 2;
    /**
     * CONST_143 to CONST_147 read 1, 2, 3, 3, 5, and CONST_148 to CONST_153 read 1, 2, 3, 4, 4, 5.
     * In both, the repeated value is followed by a larger one, as in the hex groups above.
     */
    static final int CONST_143 = 1;
    static final int CONST_144 = 2;
    static final int CONST_145 = 3;
    static final int CONST_146 = 3;
    static final int CONST_147 = 5;
    static final int CONST_148 = 1;
    static final int CONST_149 = 2;
    static final int CONST_150 = 3;
    static final int CONST_151 = 4;
    static final int CONST_152 = 4;
    static final int CONST_153 = 5;
    static final int CONST_154 = 0;
    static final int CONST_155 = 0;
    static final int CONST_156 = 1;
    static final int CONST_157 = 1;
    static final int CONST_158 = 4;
    static final int CONST_159 = 1;
    static final int CONST_160 = 1;
    static final int CONST_161 = 4;
    static final int CONST_162 = 1;
    static final int CONST_163 = 2;
    static final int CONST_164 = 2;
    static final int CONST_165 = 3;
    static final int CONST_166 = 1;
    static final int CONST_167 = 2;
    static final int CONST_168 = 3;
    static final int CONST_169 = 3;
    static final int CONST_170 = 5;
    static final int CONST_171 = 0;
    static final int CONST_172 = 0;
    /**
     * Seven fields of 1 (CONST_173 to CONST_179) are followed by 2, 3, 3, 3. The next group
     * repeats this with seven 1s and then 2, 3, 4, 4, 4.
     */
    static final int CONST_173 = 1;
    static final int CONST_174 = 1;
    static final int CONST_175 = 1;
    static final int CONST_176 = 1;
    static final int CONST_177 = 1;
    static final int CONST_178 = 1;
    static final int CONST_179 = 1;
    static final int CONST_180 = 2;
    static final int CONST_181 = 3;
    static final int CONST_182 = 3;
    static final int CONST_183 = 3;
    static final int CONST_184 = 1;
    static final int CONST_185 = 1;
    static final int CONST_186 = 1;
    static final int CONST_187 = 1;
    static final int CONST_188 = 1;
    static final int CONST_189 = 1;
    static final int CONST_190 = 1;
    static final int CONST_191 = 2;
    static final int CONST_192 = 3;
    static final int CONST_193 = 4;
    static final int CONST_194 = 4;
    static final int CONST_195 = 4;
    /**
     * From here a frequent form is a climb from 1 whose top value is held by three fields in a
     * row: CONST_196 to CONST_199 read 1, 2, 2, 2, and CONST_200 to CONST_204 read 1, 2, 3, 3, 3.
     */
    static final int CONST_196 = 1;
    static final int CONST_197 = 2;
    static final int CONST_198 = 2;
    static final int CONST_199 = 2;
    static final int CONST_200 = 1;
    static final int CONST_201 = 2;
    static final int CONST_202 = 3;
    static final int CONST_203 = 3;
    static final int CONST_204 = 3;
    static final int CONST_205 = 0;
    static final int CONST_206 = 0;
    /**
     * Thirteen fields in a row, CONST_207 to CONST_219, all hold 1, the longest such stretch in
     * this interface. They are followed by 2, 3, 3, 3.
     */
    static final int CONST_207 = 1;
    static final int CONST_208 = 1;
    static final int CONST_209 = 1;
    static final int CONST_210 = 1;
    static final int CONST_211 = 1;
    static final int CONST_212 = 1;
    static final int CONST_213 = 1;
    static final int CONST_214 = 1;
    static final int CONST_215 = 1;
    static final int CONST_216 = 1;
    static final int CONST_217 = 1;
    static final int CONST_218 = 1;
    static final int CONST_219 = 1;
    static final int CONST_220 = 2;
    static final int CONST_221 = 3;
    static final int CONST_222 = 3;
    static final int CONST_223 = 3;
    static final int CONST_224 = 1;
    static final int CONST_225 = 1;
    static final int CONST_226 = 1;
    /**
     * Zero runs grow longer in this stretch: four at CONST_227 to CONST_230, four at CONST_242 to
     * CONST_245, and six at CONST_255 to CONST_260.
     */
    static final int CONST_227 = 0;
    static final int CONST_228 = 0;
    static final int CONST_229 = 0;
    static final int CONST_230 = 0;
    static final int CONST_231 = 1;
    static final int CONST_232 = 1;
    static final int CONST_233 = 1;
    static final int CONST_234 = 1;
    /**
     * CONST_235 to CONST_237 read 2, 2, 4. The value 3 is skipped here, unlike in the groups
     * around it.
     */
    static final int CONST_235 = 2;
    static final int CONST_236 = 2;
    static final int CONST_237 = 4;
    static final int CONST_238 = 1;
    static final int CONST_239 = 2;
    static final int CONST_240 = 2;
    static final int CONST_241 = 2;
    static final int CONST_242 = 0;
    static final int CONST_243 = 0;
    static final int CONST_244 = 0;
    static final int CONST_245 = 0;
    static final int CONST_246 = 1;
    static final int CONST_247 = 2;
    static final int CONST_248 = 3;
    static final int CONST_249 = 4;
    static final int CONST_250 = 4;
    static final int CONST_251 = 5;
    static final int CONST_252 = 1;
    static final int CONST_253 = 1;
    static final int CONST_254 = 1;
    static final int CONST_255 = 0;
    static final int CONST_256 = 0;
    static final int CONST_257 = 0;
    static final int CONST_258 = 0;
    static final int CONST_259 = 0;
    static final int CONST_260 = 0;
    /**
     * CONST_261 to CONST_266 read 1, 2, 3, 4, 4, 4, the highest three-fold top in the decimal
     * stretch. The same six values appear again at CONST_357 to CONST_362 and CONST_390 to
     * CONST_395.
     */
    static final int CONST_261 = 1;
    static final int CONST_262 = 2;
    static final int CONST_263 = 3;
    static final int CONST_264 = 4;
    static final int CONST_265 = 4;
    static final int CONST_266 = 4;
    static final int CONST_267 = 1;
    static final int CONST_268 = 1;
    static final int CONST_269 = 1;
    static final int CONST_270 = 1;
    static final int CONST_271 = 1;
    static final int CONST_272 = 1;
    static final int CONST_273 = 1;
    static final int CONST_274 = 2;
    static final int CONST_275 = 2;
    static final int CONST_276 = 3;
    static final int CONST_277 = 1;
    static final int CONST_278 = 1;
    static final int CONST_279 = 1;
    static final int CONST_280 = 1;
    static final int CONST_281 = 2;
    static final int CONST_282 = 2;
    static final int CONST_283 = 2;
    static final int CONST_284 = 1;
    static final int CONST_285 = 2;
    static final int CONST_286 = 2;
    static final int CONST_287 = 2;
    static final int CONST_288 = 1;
    static final int CONST_289 = 2;
    static final int CONST_290 = 2;
    static final int CONST_291 = 2;
    static final int CONST_292 = 1;
    static final int CONST_293 = 2;
    static final int CONST_294 = 3;
    static final int CONST_295 = 3;
    static final int CONST_296 = 3;
    /**
     * CONST_297 to CONST_304 read 1, 1, 1, 1, 2, 3, 3, 6, and CONST_363 to CONST_370 read exactly
     * the same. These two groups hold the only 6s in the decimal stretch.
     */
    static final int CONST_297 = 1;
    static final int CONST_298 = 1;
    static final int CONST_299 = 1;
    static final int CONST_300 = 1;
    static final int CONST_301 = 2;
    static final int CONST_302 = 3;
    static final int CONST_303 = 3;
    static final int CONST_304 = 6;
    static final int CONST_305 = 1;
    static final int CONST_306 = 1;
    static final int CONST_307 = 1;
    static final int CONST_308 = 1;
    static final int CONST_309 = 2;
    static final int CONST_310 = 2;
    static final int CONST_311 = 2;
    static final int CONST_312 = 1;
    static final int CONST_313 = 1;
    static final int CONST_314 = 1;
    static final int CONST_315 = 1;
    static final int CONST_316 = 1;
    static final int CONST_317 = 1;
    static final int CONST_318 = 1;
    static final int CONST_319 = 2;
    static final int CONST_320 = 2;
    static final int CONST_321 = 2;
    /**
     * The 1, 2, 2, 2 form repeats many times from here on, for example at CONST_322 to CONST_325,
     * CONST_326 to CONST_329 and CONST_400 to CONST_403. Only the field name, not the value, tells
     * these fields apart.
     */
    static final int CONST_322 = 1;
    static final int CONST_323 = 2;
    static final int CONST_324 = 2;
    static final int CONST_325 = 2;
    static final int CONST_326 = 1;
    static final int CONST_327 = 2;
    static final int CONST_328 = 2;
    static final int CONST_329 = 2;
    static final int CONST_330 = 1;
    static final int CONST_331 = 2;
    static final int CONST_332 = 3;
    static final int CONST_333 = 3;
    static final int CONST_334 = 3;
    static final int CONST_335 = 1;
    static final int CONST_336 = 2;
    static final int CONST_337 = 2;
    static final int CONST_338 = 2;
    static final int CONST_339 = 1;
    static final int CONST_340 = 2;
    static final int CONST_341 = 3;
    static final int CONST_342 = 3;
    static final int CONST_343 = 3;
    static final int CONST_344 = 1;
    static final int CONST_345 = 2;
    static final int CONST_346 = 2;
    static final int CONST_347 = 2;
    static final int CONST_348 = 1;
    static final int CONST_349 = 2;
    static final int CONST_350 = 2;
    static final int CONST_351 = 2;
    static final int CONST_352 = 1;
    static final int CONST_353 = 2;
    static final int CONST_354 = 3;
    static final int CONST_355 = 3;
    static final int CONST_356 = 3;
    static final int CONST_357 = 1;
    static final int CONST_358 = 2;
    static final int CONST_359 = 3;
    static final int CONST_360 = 4;
    static final int CONST_361 = 4;
    static final int CONST_362 = 4;
    static final int CONST_363 = 1;
    static final int CONST_364 = 1;
    static final int CONST_365 = 1;
    static final int CONST_366 = 1;
    static final int CONST_367 = 2;
    static final int CONST_368 = 3;
    static final int CONST_369 = 3;
    static final int CONST_370 = 6;
    static final int CONST_371 = 1;
    static final int CONST_372 = 2;
    static final int CONST_373 = 2;
    static final int CONST_374 = 2;
    static final int CONST_375 = 1;
    static final int CONST_376 = 2;
    static final int CONST_377 = 2;
    static final int CONST_378 = 2;
    static final int CONST_379 = 1;
    static final int CONST_380 = 1;
    static final int CONST_381 = 1;
    static final int CONST_382 = 1;
    static final int CONST_383 = 2;
    static final int CONST_384 = 2;
    static final int CONST_385 = 2;
    static final int CONST_386 = 1;
    static final int CONST_387 = 2;
    static final int CONST_388 = 2;
    static final int CONST_389 = 2;
    static final int CONST_390 = 1;
    static final int CONST_391 = 2;
    static final int CONST_392 = 3;
    static final int CONST_393 = 4;
    static final int CONST_394 = 4;
    static final int CONST_395 = 4;
    static final int CONST_396 = 1;
    static final int CONST_397 = 2;
    static final int CONST_398 = 2;
    static final int CONST_399 = 2;
    static final int CONST_400 = 1;
    static final int CONST_401 = 2;
    static final int CONST_402 = 2;
    static final int CONST_403 = 2;
    static final int CONST_404 = 1;
    static final int CONST_405 = 2;
    static final int CONST_406 = 2;
    static final int CONST_407 = 2;
    static final int CONST_408 = 1;
    static final int CONST_409 = 2;
    static final int CONST_410 = 2;
    static final int CONST_411 = 2;
    static final int CONST_412 = 1;
    static final int CONST_413 = 2;
    static final int CONST_414 = 2;
    static final int CONST_415 = 2;
    static final int CONST_416 = 1;
    static final int CONST_417 = 1;
    static final int CONST_418 = 1;
    static final int CONST_419 = 1;
    static final int CONST_420 = 2;
    static final int CONST_421 = 3;
    static final int CONST_422 = 3;
    static final int CONST_423 = 3;
    static final int CONST_424 = 1;
    static final int CONST_425 = 2;
    static final int CONST_426 = 2;
    static final int CONST_427 = 2;
    static final int CONST_428 = 1;
    static final int CONST_429 = 2;
    static final int CONST_430 = 2;
    static final int CONST_431 = 2;
    static final int CONST_432 = 1;
    static final int CONST_433 = 2;
    static final int CONST_434 = 2;
    static final int CONST_435 = 2;
    /**
     * The decimal stretch closes with four zeros and three ones (CONST_436 to CONST_442), after
     * which the hex literals resume.
     */
    static final int CONST_436 = 0;
    static final int CONST_437 = 0;
    static final int CONST_438 = 0;
    static final int CONST_439 = 0;
    static final int CONST_440 = 1;
    static final int CONST_441 = 1;
    static final int CONST_442 = 1;
    /**
     * CONST_443 and CONST_444 both hold 0x00. From CONST_444 on each field adds one, so CONST_n
     * equals n - 444, up to CONST_596 = 152 (0x98). This leading pair of equal zeros matches the
     * start of ActionCodes, ItemIds, ModeCodes and SlotCodes.
     */
    static final int CONST_443 = 0x00;
    static final int CONST_444 = 0x00;
    static final int CONST_445 = 0x01;
    static final int CONST_446 = 0x02;
    static final int CONST_447 = 0x03;
    static final int CONST_448 = 0x04;
    static final int CONST_449 = 0x05;
    static final int CONST_450 = 0x06;
    static final int CONST_451 = 0x07;
    static final int CONST_452 = 0x08;
    static final int CONST_453 = 0x09;
    static final int CONST_454 = 0x0A;
    static final int CONST_455 = 0x0B;
    static final int CONST_456 = 0x0C;
    static final int CONST_457 = 0x0D;
    static final int CONST_458 = 0x0E;
    static final int CONST_459 = 0x0F;
    static final int CONST_460 = 0x10;
    static final int CONST_461 = 0x11;
    static final int CONST_462 = 0x12;
    static final int CONST_463 = 0x13;
    static final int CONST_464 = 0x14;
    static final int CONST_465 = 0x15;
    static final int CONST_466 = 0x16;
    static final int CONST_467 = 0x17;
    static final int CONST_468 = 0x18;
    static final int CONST_469 = 0x19;
    static final int CONST_470 = 0x1A;
    static final int CONST_471 = 0x1B;
    static final int CONST_472 = 0x1C;
    static final int CONST_473 = 0x1D;
    static final int CONST_474 = 0x1E;
    static final int CONST_475 = 0x1F;
    static final int CONST_476 = 0x20;
    static final int CONST_477 = 0x21;
    static final int CONST_478 = 0x22;
    static final int CONST_479 = 0x23;
    static final int CONST_480 = 0x24;
    static final int CONST_481 = 0x25;
    static final int CONST_482 = 0x26;
    static final int CONST_483 = 0x27;
    static final int CONST_484 = 0x28;
    static final int CONST_485 = 0x29;
    static final int CONST_486 = 0x2A;
    static final int CONST_487 = 0x2B;
    static final int CONST_488 = 0x2C;
    static final int CONST_489 = 0x2D;
    static final int CONST_490 = 0x2E;
    static final int CONST_491 = 0x2F;
    static final int CONST_492 = 0x30;
    static final int CONST_493 = 0x31;
    static final int CONST_494 = 0x32;
    static final int CONST_495 = 0x33;
    static final int CONST_496 = 0x34;
    static final int CONST_497 = 0x35;
    static final int CONST_498 = 0x36;
    static final int CONST_499 = 0x37;
    static final int CONST_500 = 0x38;
    static final int CONST_501 = 0x39;
    static final int CONST_502 = 0x3A;
    static final int CONST_503 = 0x3B;
    static final int CONST_504 = 0x3C;
    static final int CONST_505 = 0x3D;
    static final int CONST_506 = 0x3E;
    static final int CONST_507 = 0x3F;
    static final int CONST_508 = 0x40;
    static final int CONST_509 = 0x41;
    static final int CONST_510 = 0x42;
    static final int CONST_511 = 0x43;
    static final int CONST_512 = 0x44;
    static final int CONST_513 = 0x45;
    static final int CONST_514 = 0x46;
    static final int CONST_515 = 0x47;
    static final int CONST_516 = 0x48;
    static final int CONST_517 = 0x49;
    static final int CONST_518 = 0x4A;
    static final int CONST_519 = 0x4B;
    static final int CONST_520 = 0x4C;
    static final int CONST_521 = 0x4D;
    static final int CONST_522 = 0x4E;
    static final int CONST_523 = 0x4F;
    static final int CONST_524 = 0x50;
    static final int CONST_525 = 0x51;
    static final int CONST_526 = 0x52;
    static final int CONST_527 = 0x53;
    static final int CONST_528 = 0x54;
    static final int CONST_529 = 0x55;
    static final int CONST_530 = 0x56;
    static final int CONST_531 = 0x57;
    static final int CONST_532 = 0x58;
    static final int CONST_533 = 0x59;
    static final int CONST_534 = 0x5A;
    static final int CONST_535 = 0x5B;
    static final int CONST_536 = 0x5C;
    static final int CONST_537 = 0x5D;
    static final int CONST_538 = 0x5E;
    static final int CONST_539 = 0x5F;
    static final int CONST_540 = 0x60;
    static final int CONST_541 = 0x61;
    static final int CONST_542 = 0x62;
    static final int CONST_543 = 0x63;
    /**
     * Values in this run overlap earlier fields: CONST_544 holds 0x64 like CONST_44, and CONST_570
     * holds 0x7E like CONST_8, so a search for one of these values finds more than one field.
     */
    static final int CONST_544 = 0x64;
    static final int CONST_545 = 0x65;
    static final int CONST_546 = 0x66;
    static final int CONST_547 = 0x67;
    static final int CONST_548 = 0x68;
    static final int CONST_549 = 0x69;
    static final int CONST_550 = 0x6A;
    static final int CONST_551 = 0x6B;
    static final int CONST_552 = 0x6C;
    static final int CONST_553 = 0x6D;
    static final int CONST_554 = 0x6E;
    static final int CONST_555 = 0x6F;
    static final int CONST_556 = 0x70;
    static final int CONST_557 = 0x71;
    static final int CONST_558 = 0x72;
    static final int CONST_559 = 0x73;
    static final int CONST_560 = 0x74;
    static final int CONST_561 = 0x75;
    static final int CONST_562 = 0x76;
    static final int CONST_563 = 0x77;
    static final int CONST_564 = 0x78;
    static final int CONST_565 = 0x79;
    static final int CONST_566 = 0x7A;
    static final int CONST_567 = 0x7B;
    static final int CONST_568 = 0x7C;
    static final int CONST_569 = 0x7D;
    static final int CONST_570 = 0x7E;
    static final int CONST_571 = 0x7F;
    static final int CONST_572 = 0x80;
    static final int CONST_573 = 0x81;
    static final int CONST_574 = 0x82;
    static final int CONST_575 = 0x83;
    static final int CONST_576 = 0x84;
    static final int CONST_577 = 0x85;
    static final int CONST_578 = 0x86;
    static final int CONST_579 = 0x87;
    static final int CONST_580 = 0x88;
    static final int CONST_581 = 0x89;
    static final int CONST_582 = 0x8A;
    static final int CONST_583 = 0x8B;
    static final int CONST_584 = 0x8C;
    static final int CONST_585 = 0x8D;
    static final int CONST_586 = 0x8E;
    static final int CONST_587 = 0x8F;
    static final int CONST_588 = 0x90;
    static final int CONST_589 = 0x91;
    static final int CONST_590 = 0x92;
    static final int CONST_591 = 0x93;
    static final int CONST_592 = 0x94;
    static final int CONST_593 = 0x95;
    static final int CONST_594 = 0x96;
    static final int CONST_595 = 0x97;
    static final int CONST_596 = 0x98;
    /**
     * The same leading double zero as at CONST_443: CONST_597 and CONST_598 are 0x00, and
     * CONST_599 to CONST_601 then count from 1 to 3.
     */
    static final int CONST_597 = 0x00;
    static final int CONST_598 = 0x00;
    static final int CONST_599 = 0x01;
    static final int CONST_600 = 0x02;
    static final int CONST_601 = 0x03;
    /**
     * Two plain 0-based runs follow: CONST_602 to CONST_610 count from 0 to 8, and CONST_611 to
     * CONST_626 count from 0 to 0x0F. In the second run CONST_n equals n - 611, so CONST_621 is 10
     * = 0x0A.
     */
    static final int CONST_602 = 0x00;
    static final int CONST_603 = 0x01;
    static final int CONST_604 = 0x02;
    static final int CONST_605 = 0x03;
    static final int CONST_606 = 0x04;
    static final int CONST_607 = 0x05;
    static final int CONST_608 = 0x06;
    static final int CONST_609 = 0x07;
    static final int CONST_610 = 0x08;
    static final int CONST_611 = 0x00;
    static final int CONST_612 = 0x01;
    static final int CONST_613 = 0x02;
    static final int CONST_614 = 0x03;
    static final int CONST_615 = 0x04;
    static final int CONST_616 = 0x05;
    static final int CONST_617 = 0x06;
    static final int CONST_618 = 0x07;
    static final int CONST_619 = 0x08;
    static final int CONST_620 = 0x09;
    static final int CONST_621 = 0x0A;
    static final int CONST_622 = 0x0B;
    static final int CONST_623 = 0x0C;
    static final int CONST_624 = 0x0D;
    static final int CONST_625 = 0x0E;
    static final int CONST_626 = 0x0F;
    /**
     * CONST_627 to CONST_639 count from 0 to 0x0B but hold 0x08 twice (CONST_635 and CONST_636).
     * From CONST_636 on, CONST_n therefore equals n - 628 rather than n - 627. CONST_640 then
     * jumps to 0x1F.
     */
    static final int CONST_627 = 0x00;
    static final int CONST_628 = 0x01;
    static final int CONST_629 = 0x02;
    static final int CONST_630 = 0x03;
    static final int CONST_631 = 0x04;
    static final int CONST_632 = 0x05;
    static final int CONST_633 = 0x06;
    static final int CONST_634 = 0x07;
    static final int CONST_635 = 0x08;
    static final int CONST_636 = 0x08;
    static final int CONST_637 = 0x09;
    static final int CONST_638 = 0x0A;
    static final int CONST_639 = 0x0B;
    static final int CONST_640 = 0x1F;
    /**
     * Short 0-based runs with -0x01 beside them continue to the end. For example, CONST_641 and
     * CONST_642 read 0, -1, and CONST_646 to CONST_649 read 0, 1, 2, -1. The value -1 is the only
     * negative value from here on.
     */
    static final int CONST_641 = 0x00;
    static final int CONST_642 = -0x01;
    static final int CONST_643 = 0x00;
    static final int CONST_644 = 0x00;
    static final int CONST_645 = -0x01;
    static final int CONST_646 = 0x00;
    static final int CONST_647 = 0x01;
    static final int CONST_648 = 0x02;
    static final int CONST_649 = -0x01;
    /**
     * CONST_650 and CONST_651 both hold 0x00, before CONST_652 = 1 and CONST_653 = -1. This is the
     * same double-zero start seen at CONST_643, CONST_443 and CONST_597.
     */
    static final int CONST_650 = 0x00;
    static final int CONST_651 = 0x00;
    static final int CONST_652 = 0x01;
    static final int CONST_653 = -0x01;
    static final int CONST_654 = 0x00;
    static final int CONST_655 = 0x01;
    static final int CONST_656 = 0x02;
    /**
     * CONST_657 holds 0x01 on its own, between the 0, 1, 2 run above and a new run from 0 to 4 in
     * CONST_658 to CONST_662.
     */
    static final int CONST_657 = 0x01;
    static final int CONST_658 = 0x00;
    static final int CONST_659 = 0x01;
    static final int CONST_660 = 0x02;
    static final int CONST_661 = 0x03;
    static final int CONST_662 = 0x04;
    /**
     * Three 0, 1 pairs come in a row (CONST_663 to CONST_668), followed by 0 to 4 in CONST_669 to
     * CONST_673.
     */
    static final int CONST_663 = 0x00;
    static final int CONST_664 = 0x01;
    static final int CONST_665 = 0x00;
    static final int CONST_666 = 0x01;
    static final int CONST_667 = 0x00;
    static final int CONST_668 = 0x01;
    static final int CONST_669 = 0x00;
    static final int CONST_670 = 0x01;
    static final int CONST_671 = 0x02;
    static final int CONST_672 = 0x03;
    static final int CONST_673 = 0x04;
    /**
     * CONST_674 to CONST_678 read 0, 1, 1, 1, -1. The top value is held by three fields, as in the
     * decimal groups, and -1 follows.
     */
    static final int CONST_674 = 0x00;
    static final int CONST_675 = 0x01;
    static final int CONST_676 = 0x01;
    static final int CONST_677 = 0x01;
    static final int CONST_678 = -0x01;
    /**
     * CONST_679 to CONST_682 count from 1 to 4 without a leading 0, unlike the runs around them.
     */
    static final int CONST_679 = 0x01;
    static final int CONST_680 = 0x02;
    static final int CONST_681 = 0x03;
    static final int CONST_682 = 0x04;
    static final int CONST_683 = 0x00;
    static final int CONST_684 = 0x01;
    static final int CONST_685 = 0x02;
    static final int CONST_686 = 0x00;
    static final int CONST_687 = 0x01;
    static final int CONST_688 = -0x01;
    /**
     * CONST_689 to CONST_699 count from 0 to 0x0A, so CONST_n equals n - 689 there, and CONST_699
     * is 10.
     */
    static final int CONST_689 = 0x00;
    static final int CONST_690 = 0x01;
    static final int CONST_691 = 0x02;
    static final int CONST_692 = 0x03;
    static final int CONST_693 = 0x04;
    static final int CONST_694 = 0x05;
    static final int CONST_695 = 0x06;
    static final int CONST_696 = 0x07;
    static final int CONST_697 = 0x08;
    static final int CONST_698 = 0x09;
    static final int CONST_699 = 0x0A;
    /**
     * From CONST_700 the -0x01 comes first: -1, then 0 to 4; -1, then 0 to 8; -1, then 0 and 1.
     * This reverses the order used by CONST_649 and CONST_688, where -1 ends a run.
     */
    static final int CONST_700 = -0x01;
    static final int CONST_701 = 0x00;
    static final int CONST_702 = 0x01;
    static final int CONST_703 = 0x02;
    static final int CONST_704 = 0x03;
    static final int CONST_705 = 0x04;
    static final int CONST_706 = -0x01;
    static final int CONST_707 = 0x00;
    static final int CONST_708 = 0x01;
    static final int CONST_709 = 0x02;
    static final int CONST_710 = 0x03;
    static final int CONST_711 = 0x04;
    static final int CONST_712 = 0x05;
    static final int CONST_713 = 0x06;
    static final int CONST_714 = 0x07;
    static final int CONST_715 = 0x08;
    static final int CONST_716 = -0x01;
    static final int CONST_717 = 0x00;
    static final int CONST_718 = 0x01;
}
