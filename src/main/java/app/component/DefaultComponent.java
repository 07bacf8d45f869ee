package app.component;

class DefaultComponent implements Component{
    private static DefaultComponent instance;

    public static synchronized DefaultComponent getInstance() {
        if(instance == null) {
            synchronized (DefaultComponent.class) {
                if(instance == null) {
                    instance = new DefaultComponent();
                }
            }
        }
        return instance;
    }
}
