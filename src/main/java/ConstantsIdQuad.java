/**
 * Four consecutive int IDs, 113068 to 113071, declared out of numeric order.
 */
interface ConstantsIdQuad {
   public static final int ID_113069 = 113069;
   public static final int ID_113068 = 113068;
   public static final int ID_113070 = 113070;
   public static final int ID_113071 = 113071;
}
