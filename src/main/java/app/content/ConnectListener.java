/*
 * Forwards connection results to the owning ConnectionHandler. A failure goes to the static
 * failure handler; success sets state 5 and then dispatches.
 */
package app.content;

import api.ConnectCallback;

public final class ConnectListener extends ConnectCallback {

  public final ConnectionHandler owner;

  public ConnectListener(ConnectionHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onConnectFailure(int code, String error) {
    ConnectionHandler.handleConnectFailure(owner, code, error);
  }

  @Override
  public final void onConnectSuccess() {
    ConnectionHandler owner = this.owner;
    owner.setState(5);
    owner.dispatch();
  }
}
