interface Screen {
    /**
     * These values are read once, when the interface is initialized, and do not follow later
     * changes in screen size.
     */
    int width = Engine.getScreenWidth(),
            height = Engine.getScreenHeight();
            
    // next() is true; MicroEmulator's MIDlet class loader (ASM) cannot rewrite a call of a
    // static interface method, so the initializer does not call it.
    boolean next = true;
    
    static boolean next() {
        return true;
    }
}
