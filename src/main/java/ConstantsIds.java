/**
 * Nine int ID constants whose names repeat their values; as compile-time constants they are copied
 * into each class that reads them.
 */
interface ConstantsIds {
   public static final int ID_116702 = 116702;
   public static final int ID_111547 = 111547;
   public static final int ID_116459 = 116459;
   public static final int ID_125362 = 125362;
   public static final int ID_125360 = 125360;
   public static final int ID_111549 = 111549;
   public static final int ID_115476 = 115476;
   public static final int ID_111550 = 111550;
   public static final int ID_111548 = 111548;
}
