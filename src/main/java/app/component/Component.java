package app.component;

public interface Component {
    interface ComponentFactory {
        Component create();
    }
}
