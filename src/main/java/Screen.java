interface Screen {
    /**
     * These values are read once, when the interface is initialized, and do not follow later
     * changes in screen size.
     */
    int width = Engine.getScreenWidth(),
            height = Engine.getScreenHeight();
            
    boolean next = next();
    
    static boolean next() {
        return true;
    }
}
